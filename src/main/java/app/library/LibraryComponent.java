/*
 * Empty marker interface with no methods, implemented by LibraryVersionList.
 */
package app.library;

public interface LibraryComponent {
}
