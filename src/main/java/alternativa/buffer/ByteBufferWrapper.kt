/*
 * Wraps one ByteBuffer and forwards cursor control (limit, position, clear, flip, compact) and
 * typed relative reads and writes to it, so every call moves the same shared position. Multi-byte
 * values use the wrapped buffer's own byte order. The get/put methods are aliases of the
 * read/write methods. The overloads that take a wrapper and an index work on that wrapper's
 * backing array directly.
 */
package alternativa.buffer

import java.nio.ByteBuffer

/**
 * Обертка вокруг [ByteBuffer].
 */
class ByteBufferWrapper(val source: ByteBuffer) {

    var limit: Int
        get() = source.limit()
        set(value) {
            source.limit(value)
        }

    var position: Int
        get() = source.position()
        set(value) {
            source.position(value)
        }

    val capacity: Int
        get() = source.capacity()

    val remaining get() = source.remaining()

    fun clear() {
        source.clear()
    }

    /**
     * Sets limit to the current position and position to 0, turning a just-written region into a
     * readable one.
     */
    fun flip() {
        source.flip()
    }

    /**
     * Moves the unread bytes to the start; for example, position 3 and limit 10 move 7 bytes,
     * leaving position 7 and limit equal to capacity.
     */
    fun compact() {
        source.compact()
    }

    fun readByte(): Byte {
        return source.get()
    }

    /**
     * Absolute read by index; the position does not change.
     */
    fun readByte(index: Int): Byte {
        return source[index]
    }

    fun readBytes(dst: ByteArray) {
        source.get(dst)
    }

    fun readBytes(dst: ByteArray, position: Int, length: Int) {
        source.get(dst, position, length)
    }

    /**
     * Fills dst's backing array from index position onward, ignoring dst's own position and limit,
     * so dst must be array-backed.
     */
    fun readBytes(dst: ByteBufferWrapper, position: Int, length: Int) {
        source.get(dst.source.array(), position, length)
    }

    fun readShort(): Short {
        return source.getShort()
    }

    fun readInt(): Int {
        return source.getInt()
    }

    fun readLong(): Long {
        return source.getLong()
    }

    fun readFloat(): Float {
        return source.getFloat()
    }

    fun readDouble(): Double {
        return source.getDouble()
    }

    fun writeByte(value: Byte) {
        source.put(value)
    }

    fun writeBytes(src: ByteArray) {
        source.put(src)
    }

    /**
     * Copies all of src's remaining bytes, advancing the positions of both buffers.
     */
    fun writeBytes(src: ByteBufferWrapper) {
        source.put(src.source)
    }

    fun writeBytes(src: ByteArray, position: Int, length: Int) {
        source.put(src, position, length)
    }

    /**
     * Reads src's backing array from absolute index position, so src's own position is neither
     * used nor moved.
     */
    fun writeBytes(src: ByteBufferWrapper, position: Int, length: Int) {
        writeBytes(src.source.array(), position, length)
    }

    fun writeShort(value: Short) {
        source.putShort(value)
    }

    fun writeInt(value: Int) {
        source.putInt(value)
    }

    fun writeLong(value: Long) {
        source.putLong(value)
    }

    fun writeFloat(value: Float) {
        source.putFloat(value)
    }

    fun writeDouble(value: Double) {
        source.putDouble(value)
    }

    /**
     * Aliases of the read/write methods; they advance the position in the same way.
     */
    fun getInt(): Int {
        return readInt()
    }
    
    fun putInt(value: Int) {
        writeInt(value)
    }
    
    fun getShort(): Short {
        return readShort()
    }
    
    fun putShort(value: Short) {
        writeShort(value)
    }
    
    fun getLong(): Long {
        return readLong()
    }
    
    fun putLong(value: Long) {
        writeLong(value)
    }
    
    fun getFloat(): Float {
        return readFloat()
    }
    
    fun putFloat(value: Float) {
        writeFloat(value)
    }
    
    fun getDouble(): Double {
        return readDouble()
    }
    
    fun putDouble(value: Double) {
        writeDouble(value)
    }

    /**
     * Exposes the shared backing array, which ByteBuffer rejects with an exception if the buffer
     * is read-only or not array-backed.
     */
    fun array(): ByteArray {
        return source.array()
    }
}
