/*
 * Groups values into sets by key. Keys are kept in the order they were first added, so the oldest
 * key that still has values is served first. A key is dropped once its set becomes empty, and
 * adding to it again puts it at the back.
 */
package alternativa.types

class PriorityMap<K, V> {

    val entry: LinkedHashMap<K, MutableSet<V>> = LinkedHashMap()

    val isEmpty: Boolean
        inline get() = entry.size == 0

    /**
     * This throws NoSuchElementException when the map is empty. peek behaves the same way and also
     * removes the value it returns.
     */
    inline fun first(): V = entry.entries.first().value.first()

    inline fun peek(): V {
        return entry.entries.first().let { (key, value) ->
            value.first().apply { remove(key, this) }
        }
    }

    inline fun add(key: K, v: V) {
        entry.getOrPut(key, { mutableSetOf() }).add(v)
    }

    inline fun remove(key: K, v: V) {
        if (entry.containsKey(key)) {
            val set = entry[key]!!
            if (set.remove(v)) {
                // Removing the emptied set keeps isEmpty, first and peek from landing on a key
                // that has no values.
                if (set.size == 0) {
                    entry.remove(key)
                }
            }
        }
    }

    inline fun contains(key: K, v: V): Boolean {
        if (entry.containsKey(key)) {
            val o = entry[key]!!
            if (o.contains(v)) {
                return true
            }
        }
        return false
    }

}
