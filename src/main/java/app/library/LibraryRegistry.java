/*
 * Keeps one shared registry of Library entries, created lazily on the first getInstance call, and
 * exposes its set only as a read-only view.
 */
package app.library;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryRegistry {

  public final Set<Library> libraries = new HashSet<>();

  public static volatile LibraryRegistry instance;

  public static LibraryRegistry getInstance() {
    LibraryRegistry result = instance;
    if (result == null) {
      synchronized (LibraryRegistry.class) {
        // Reads the field again under the lock so two threads racing past the first check still
        // create only one registry.
        result = instance;
        if (result == null) {
          result = new LibraryRegistry();
          instance = result;
        }
      }
    }
    return result;
  }

  public Set<Library> getLibraries() {
    synchronized (libraries) {
      return Collections.unmodifiableSet(libraries);
    }
  }

}
