/*
 * Runs action on each element by index, with no iterator; size is read once before the loop.
 */
@file:JvmName("FastCollectionsKt")

package alternativa.physics

fun <E> List<E>.forEachNoIter(action: (E) -> Unit) {
    val size = size
    for (i in 0 until size) {
        action(get(i))
    }
}
