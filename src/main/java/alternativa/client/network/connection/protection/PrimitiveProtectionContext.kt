/*
 * Implements ProtectionContext as a pass-through: wrap and unwrap both copy the source buffer into
 * the destination unchanged, and the companion keeps one shared instance.
 */
package alternativa.client.network.connection.protection

import alternativa.buffer.ByteBufferWrapper
import alternativa.client.network.connection.ProtectionContext

open class PrimitiveProtectionContext : ProtectionContext {

    override fun wrap(destination: ByteBufferWrapper, source: ByteBufferWrapper) {
        destination.writeBytes(source)
    }

    override fun unwrap(destination: ByteBufferWrapper, source: ByteBufferWrapper) {
        destination.writeBytes(source)
    }

    companion object {

        val INSTANCE = PrimitiveProtectionContext()

    }

}
