package app.library;

import java.util.Iterator;
import java.util.Set;

/**
 * LibraryVersionList joins a set of {@link Library}'s into a single string.
 */
public class LibraryVersionList implements LibraryComponent {

  /**
   * Space-separated entries in the form libraryName/version.
   */
  public final String libraries;

  public final LibraryRegistry registry;

  /**
   * Each entry must be a LibraryVersion. Order follows the set's iteration order, and an empty set
   * gives "". Example: a/1 and b/2 give "a/1 b/2".
   */
  public static String joinLibraries(Set<Library> libraries) {
    StringBuilder librariesString = new StringBuilder();
    Iterator<Library> iterator = libraries.iterator();
    while (iterator.hasNext()) {
      Library versionEntry = iterator.next();
      librariesString.append(((LibraryVersion) versionEntry).libraryName);
      librariesString.append('/');
      librariesString.append(((LibraryVersion) versionEntry).version);
      // The space goes only between entries, never after the last one.
      if (iterator.hasNext()) {
        librariesString.append(' ');
      }
    }

    return librariesString.toString();
  }

  /** Creates an instance of {@link LibraryVersionList} from a set of library versions. */
  public LibraryVersionList(Set<Library> libraries, LibraryRegistry libraryRegistry) {
    this.libraries = joinLibraries(libraries);
    this.registry = libraryRegistry;
  }
}
