/*
 * Stand-in for java8.util.Maps2, which no registry serves: of(...) takes alternating keys and values
 * and hands on to streamsupport's Maps.ofEntries.
 */
package java8.util;

import java.util.Map;

public final class Maps2 {
    private Maps2() {}

    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> of(Object... keysAndValues) {
        Map.Entry<K, V>[] entries = new Map.Entry[keysAndValues.length / 2];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = Maps.entry((K) keysAndValues[2 * i], (V) keysAndValues[2 * i + 1]);
        }
        return Maps.ofEntries(entries);
    }
}
