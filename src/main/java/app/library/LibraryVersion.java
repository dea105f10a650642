/*
 * Immutable value pairing a library name with a version string, both required non-null, compared
 * by value so equal pairs collapse into one entry in hash sets.
 */
package app.library;

public final class LibraryVersion extends Library {

  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    // Rejecting null here lets equals, hashCode and toString dereference both fields without
    // checks.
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
      LibraryVersion other = (LibraryVersion) o;
      return this.libraryName.equals(other.libraryName)
              && this.version.equals(other.version);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Covers the same two fields as equals.
    return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
  }

  @Override
  public String toString() {
    // Example: name core and version 1.2 give LibraryVersion{libraryName=core, version=1.2}.
    return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
  }
}
