package alternativa.tanks

/**
 * Removes the last element from the list and returns it. Returns null if the list is empty.
 */
fun <T> MutableList<T>.pop(): T? {
	if (isEmpty()) return null
	// Taking the last element means nothing has to shift.
	return removeAt(lastIndex)
}

/**
 * Converts a Boolean to an integer.
 *
 * @return `1` if [this] is `true`, `0` otherwise.
 */
fun Boolean.toInt() = if (this) 1 else 0
