/*
 * Provides factory functions that build a ByteBufferWrapper around a wrapped array or a newly
 * allocated heap buffer.
 */
@file:JvmName("ByteBufferWrapperKt")

package alternativa.buffer

import java.nio.ByteBuffer

fun wrapByteArray(bytes: ByteArray): ByteBufferWrapper {
    val buffer = ByteBuffer.wrap(bytes)
    return ByteBufferWrapper(buffer)
}

/**
 * Position starts at offset and limit at offset plus size, but capacity and array() still cover
 * the whole array.
 */
fun wrapByteArray(bytes: ByteArray, offset: Int, size: Int): ByteBufferWrapper {
    val buffer = ByteBuffer.wrap(bytes, offset, size)
    return ByteBufferWrapper(buffer)
}

fun allocateByteBuffer(capacity: Int): ByteBufferWrapper {
    val buffer = ByteBuffer.allocate(capacity)
    return ByteBufferWrapper(buffer)
}
