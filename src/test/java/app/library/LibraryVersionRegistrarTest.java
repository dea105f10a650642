/*
 * Tests LibraryVersionRegistrar.INSTANCE through a hand-made container, and LibraryVersion's value
 * semantics. The first test checks that the created LibraryVersionList joins the container's
 * libraries as name/version pairs, separated by spaces in set order, with "" for an empty
 * container, and that it holds the LibraryRegistry singleton. The second pins down equals,
 * hashCode, toString and deduplication in a set.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.dependency.DependencyContainer;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class LibraryVersionRegistrarTest {

    /** The caller's container: it holds the given libraries. */
    private static DependencyContainer containerOf(Library... libraries) {
        return new DependencyContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> getAll(Class<T> type) {
                // Returns the same libraries whatever type is asked for; LinkedHashSet keeps their
                // given order, which the expected "a/1 b/2" depends on.
                return (Set<T>) new LinkedHashSet<>(Arrays.asList(libraries));
            }
        };
    }

    @Test
    public void joinsEveryLibraryOfTheContainer() {
        LibraryVersionList list = (LibraryVersionList) LibraryVersionRegistrar.INSTANCE.create(
                containerOf(new LibraryVersion("a", "1"), new LibraryVersion("b", "2")));
        assertEquals("a/1 b/2", list.libraries);
        assertEquals(LibraryRegistry.getInstance(), list.registry);

        assertEquals("", ((LibraryVersionList) LibraryVersionRegistrar.INSTANCE.create(containerOf())).libraries);
    }

    @Test
    public void versionEqualityHashAndText() {
        LibraryVersion version = new LibraryVersion("a", "1");
        assertEquals(new LibraryVersion("a", "1"), version);
        assertEquals(new LibraryVersion("a", "1").hashCode(), version.hashCode());
        assertNotEquals(new LibraryVersion("a", "2"), version);
        assertNotEquals(new LibraryVersion("b", "1"), version);
        // Pins the exact formula ((name hash ^ 1000003) * 1000003) ^ version hash, so changing the
        // fields or their order in hashCode fails this test.
        assertEquals(("a".hashCode() ^ 1000003) * 1000003 ^ "1".hashCode(), version.hashCode());
        assertEquals("LibraryVersion{libraryName=a, version=1}", version.toString());
        // Two equal versions collapse to one entry in a set.
        assertEquals(Collections.singleton(version), new LinkedHashSet<>(Arrays.asList(version, new LibraryVersion("a", "1"))));
    }
}
