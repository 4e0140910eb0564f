/*
 * Gives the elements of an hppc ShortArrayList trimmed to their count, as an array or as a list.
 * The existing storage is returned when its length already matches, unless forceCopy is set.
 */
package alternativa.types

import com.carrotsearch.hppc.ShortArrayList

fun ShortArrayList.getCompactBuffer(forceCopy: Boolean = false): ShortArray {
    val size = size()
    return when {
        // Example: 2 shorts in a buffer of length 4 are copied into a new array of length 2.
        size != buffer.size || forceCopy -> ShortArray(size).also { buffer.copyInto(it, 0, 0, size) }
        else -> buffer
    }
}

fun ShortArrayList.getCompactArrayList(forceCopy: Boolean = false): ShortArrayList {
    val size = size()
    return when {
        size != buffer.size || forceCopy -> {
            ShortArrayList(size).also {
                buffer.copyInto(it.buffer, 0, 0, size)
                // The new list's count is set by hand because copyInto only fills the buffer.
                it.elementsCount = size
            }
        }
        else -> this
    }
}
