/*
 * Fixed-size bit set packed into Int elements, where bit index i lives in element i shr 5 at bit
 * position i and 31; for example, index 37 maps to element 1, bit 5.
 */
package alternativa.tanks.utils

/**
 * [length] is expected to be multiple of 32
 */
class BitVector constructor(length: Int) {

    /**
     * length shr 5 drops any remainder, so length 40 gets one element and indexes 32 to 39 fall
     * outside the array.
     */
    private val elements: Array<Int> = Array(length shr 5) { 0 }

    fun setBit(index: Int) {
        val key = index shr 5
        elements[key] = (1 shl (index and 31)) or elements[key]
    }

    fun clearBit(index: Int) {
        val key = index shr 5
        elements[key] = (1 shl (index and 31)).inv() and elements[key]
    }

    /**
     * Returns 0 or 1 instead of a Boolean.
     */
    infix fun getBit(index: Int): Int {
        return (elements[index shr 5] shr (index and 31)) and 1
    }

    fun clear() {
        for (i in 0 until elements.size) {
            elements[i] = 0
        }
    }

}
