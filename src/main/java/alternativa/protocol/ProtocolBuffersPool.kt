package alternativa.protocol

import alternativa.utils.ByteBuffersPool

/**
 * Protocol buffers over the pooled byte buffers of ByteBuffersPool; each keeps its own optional map.
 */
object ProtocolBuffersPool {
    enum class Size(val size: Int) {
        SMALL(ByteBuffersPool.Size.SMALL.size),
        MEDIUM(ByteBuffersPool.Size.MEDIUM.size),
        LARGE(ByteBuffersPool.Size.LARGE.size)
    }

    fun acquire(size: Size): ProtocolBuffer = acquire(size.size)

    fun acquire(size: Int): ProtocolBuffer = ProtocolBuffer(ByteBuffersPool.acquire(size), OptionalMap())

    fun release(protocolBuffer: ProtocolBuffer) {
        protocolBuffer.optionalMap.clear()
        ByteBuffersPool.release(protocolBuffer.buffer)
    }
}
