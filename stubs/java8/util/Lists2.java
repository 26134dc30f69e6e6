/*
 * Stand-in for java8.util.Lists2, which no registry serves: of(...) hands on to streamsupport's Lists.of.
 */
package java8.util;

import java.util.List;

public final class Lists2 {
    private Lists2() {}

    @SafeVarargs
    public static <E> List<E> of(E... elements) {
        return Lists.of(elements);
    }
}
