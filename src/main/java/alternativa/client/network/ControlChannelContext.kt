/*
 * Holds control-command state; its lateinit fields throw if read before being assigned.
 */
package alternativa.client.network

import alternativa.buffer.ByteBufferWrapper
import alternativa.protocol.IProtocol

class ControlChannelContext {
    var channelProtectionEnabled = false
    lateinit var hash: ByteBufferWrapper
    lateinit var spaceProtocol: IProtocol
}
