package alternativa.protocol

/**
 * The bits of a packet's optional (nullable) values, in write order; a set bit means null.
 * get reads the next bit from readPosition.
 */
class OptionalMap() {
    private var bits = ByteArray(16)

    var size: Int = 0
        private set

    var readPosition: Int = 0

    fun addBit(value: Boolean) {
        if (size shr 3 >= bits.size) {
            bits = bits.copyOf(bits.size * 2)
        }
        if (value) {
            bits[size shr 3] = (bits[size shr 3].toInt() or (0x80 ushr (size and 7))).toByte()
        }
        size++
    }

    fun get(): Boolean {
        if (readPosition >= size) throw IndexOutOfBoundsException("Optional map has no bit at $readPosition, size $size")
        val bit = bits[readPosition shr 3].toInt() and (0x80 ushr (readPosition and 7)) != 0
        readPosition++
        return bit
    }

    fun reset() {
        readPosition = 0
    }

    fun clear() {
        bits.fill(0)
        size = 0
        readPosition = 0
    }

    /**
     * The bits packed eight to a byte, first bit in the high bit of the first byte.
     */
    fun toByteArray(): ByteArray = bits.copyOf((size + 7) shr 3)

    /**
     * Replaces the content with bitCount bits from bytes, ready for reading.
     */
    fun fromByteArray(bytes: ByteArray, bitCount: Int) {
        val byteCount = (bitCount + 7) shr 3
        if (bits.size < byteCount) bits = ByteArray(byteCount)
        bits.fill(0)
        bytes.copyInto(bits, 0, 0, byteCount)
        size = bitCount
        readPosition = 0
    }

    override fun toString(): String =
        "OptionalMap(size=$size, readPosition=$readPosition, bits=" +
            (0 until size).joinToString("") { if (bits[it shr 3].toInt() and (0x80 ushr (it and 7)) != 0) "1" else "0" } + ")"
}
