/*
 * Single-method factory: create takes what it needs from the container it is handed and returns
 * one object.
 */
package app.dependency;

/**
 * Builds one object from the dependencies that the container holds.
 */
public interface DependencyFactory {

  Object create(DependencyContainer container);
}
