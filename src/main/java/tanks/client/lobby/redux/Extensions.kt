/*
 * Returns a copy of a list with one element replaced.
 */
package tanks.client.lobby.redux

fun <E> List<E>.update(oldElement: E, newElement: E): List<E> {
    val list = ArrayList(this)
    // Only the first match is replaced; if there is no match, -1 makes the set throw.
    val index = indexOf(oldElement)
    list[index] = newElement
    return list
}
