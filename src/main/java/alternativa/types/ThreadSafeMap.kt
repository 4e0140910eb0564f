/*
 * Turns a Boolean-valued map into a set view backed by that map. newSetFromMap requires the map to
 * be empty.
 */
package alternativa.types

import java.util.Collections

inline fun <K> MutableMap<K, Boolean>.toSet(): MutableSet<K> {
    return Collections.newSetFromMap(this)
}
