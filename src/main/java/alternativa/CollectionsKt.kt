package alternativa

/**
 * Adds the elements by index, without an iterator.
 */
fun <T> MutableList<T>.addAllNoIter(elements: List<T>) {
    for (i in 0 until elements.size) {
        add(elements[i])
    }
}

/**
 * Removes each element (its first occurrence) by index, without an iterator.
 */
fun <T> MutableList<T>.removeAllNoIter(elements: List<T>) {
    for (i in 0 until elements.size) {
        remove(elements[i])
    }
}
