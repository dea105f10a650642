/*
 * Abstract base type for library entries; LibraryVersion extends it.
 */
package app.library;

public abstract class Library {
}
