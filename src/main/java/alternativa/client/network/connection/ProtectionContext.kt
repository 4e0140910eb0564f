/*
 * Declares wrap and unwrap over destination and source buffers; both connections pass it to
 * CommandEncoder.
 */
package alternativa.client.network.connection

import alternativa.buffer.ByteBufferWrapper

interface ProtectionContext {
    fun unwrap(destination: ByteBufferWrapper, source: ByteBufferWrapper)
    fun wrap(destination: ByteBufferWrapper, source: ByteBufferWrapper)
}
