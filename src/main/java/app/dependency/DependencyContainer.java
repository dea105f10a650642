package app.dependency;

import java.util.Set;

/**
 * Holds the registered dependencies; the caller of a {@link DependencyFactory} hands it in.
 */
public interface DependencyContainer {

  /** Every registered dependency of the given type. */
  <T> Set<T> getAll(Class<T> type);
}
