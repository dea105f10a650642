package app.library;

import app.util.StringBuilders;

public final class LibraryVersion extends Library {

  public final String libraryName;
  public final String version;

  /**
   * Both fields are required; a null throws NullPointerException naming the field.
   */
  public LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof Library) {
      Library other = (Library) o;
      return this.libraryName.equals(((LibraryVersion) other).libraryName)
              && this.version.equals(((LibraryVersion) other).version);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // 0xf4243 is 1000003, so the hash is ((name hash ^ 1000003) * 1000003) ^ version hash,
    // covering the same two fields as equals.
    return (libraryName.hashCode() ^ 0xf4243) * 1000003 ^ version.hashCode();
  }

  @Override
  public String toString() {
    return StringBuilders.create("LibraryVersion{libraryName=").append(libraryName)
        .append(", version=").append(version).append("}").toString();
  }
}
