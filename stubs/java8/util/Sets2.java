/*
 * Stand-in for java8.util.Sets2, which no registry serves: of(...) hands on to streamsupport's Sets.of.
 */
package java8.util;

import java.util.Set;

public final class Sets2 {
    private Sets2() {}

    @SafeVarargs
    public static <E> Set<E> of(E... elements) {
        return Sets.of(elements);
    }
}
