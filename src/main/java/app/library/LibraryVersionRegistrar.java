/*
 * Dependency factory that builds a LibraryVersionList from the Library set the container returns
 * plus the shared registry.
 */
package app.library;

import app.dependency.DependencyContainer;
import app.dependency.DependencyFactory;

/**
 * Builds the library version list from the registered libraries.
 */
public final class LibraryVersionRegistrar implements DependencyFactory {

  /**
   * One shared factory instance; it holds no state.
   */
  public static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

  @Override
  public Object create(DependencyContainer container) {
    return new LibraryVersionList(
        container.getAll(Library.class),
        LibraryRegistry.getInstance());
  }
}
