/*
 * Reads and writes bit fields over an IntArray that holds one byte per element, with the most
 * significant bit of each byte first. read and write share one cursor that advances bit by bit.
 * Both throw Error when a request would pass length or asks for more than 32 bits. Callers reset
 * the cursor before each pass, or load fresh bytes with the reader overload.
 */
package alternativa.tanks.models.tank.codec

import alternativa.buffer.ByteBufferWrapper

/**
 * Compact binary structure for bit streaming.
 */
class BitArea(val data: IntArray, lengthInBytes: Int) {

    /**
     * Bit index of the next read or write, shared by both.
     */
    private var position: Int = 0
    /**
     * Capacity in bits; for example 23 bytes gives 184 bits.
     */
    var length: Int = lengthInBytes * 8
        private set

    fun reset() {
        position = 0
    }

    fun reset(reader: ByteBufferWrapper, count: Int) {
        for (i in 0 until count) {
            this[i] = reader.readByte().toInt()
        }
        position = 0
        // Length follows the byte count just loaded, so reads past those bytes fail even if data
        // is larger.
        length = count * 8
    }

    /**
     * Folds the values into comma-separated hex; the boolean flags the first element so no leading
     * separator is added, e.g. [10, 255] gives "a, ff".
     */
    fun arrayToHezString(data: Array<Int>): String {
        return data.fold("" to true) { (res, first), int ->
            (if (!first) "$res, " else res) + int.toString(16) to false
        }.first
    }

    /**
     * Extract bits from under current position.
     * @param bits how much bits to extract
     * @return bits as integer
     */
    fun read(bits: Int): Int {
        if (bits > 32) throw Error("Cannot read more that 32 bit at once (requested $bits)")

        if (position + bits > length) {
            throw Error("BitArea is out of data: requesed $bits bits, avaliable:${length - position}")
        }

        var res = 0
        // Bits arrive most significant first; for example reading 3 bits 1,0,1 yields 4 + 1 = 5.
        for (i in bits - 1 downTo 0) {
            if (getBit(position)) {
                res += 1.shl(i)
            }
            position++
        }

        return res
    }

    /**
     * Write bits to current position
     * @param bits how much bits to write
     * @param value from where to write
     */
    fun write(bits: Int, value: Int) {
        if (bits > 32) throw Error("Cannot write more that 32 bit at once (requested $bits)")
        if (position + bits > length)
            throw Error("BitArea overflow attempt to write $bits bits, space avaliable:${length - position}")

        for (i in bits - 1 downTo 0) {
            val z = (1.shl(i) and value) != 0
            setBit(position, z)
            position++
        }
    }

    fun getBit(position: Int): Boolean {
        // position shr 3 picks the byte and (position and 7) xor 7 maps bit 0 to mask 0x80; for
        // example position 10 tests byte 1 with mask 0x20.
        return this[position.shr(3)] and 1.shl(position and 0x07 xor 0x07) != 0
    }

    fun setBit(position: Int, value: Boolean) {
        val i = position.shr(3)
        val j = 1.shl(position and 0x07 xor 0x07)
        if (value) {
            this[i] = this[i] or j
        } else {
            // Masking with j xor 0xff clears only the target bit and keeps the stored value within
            // 8 bits.
            this[i] = this[i] and (j xor 0xff)
        }
    }

    operator fun get(index: Int): Int = data[index]
    operator fun set(index: Int, value: Int) {
        data[index] = value
    }
}
