/*
 * Decode-only codec for the open-space command; init must run first to fetch the protocol's Long
 * codec, which decode uses to read the space id before wrapping it in an OpenSpaceCommand, while
 * encode throws.
 */
package alternativa.client.network.command.control.server

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class OpenSpaceCommandCodec : ICodec {
    lateinit var IDCodec : ICodec

    override fun init(protocol: IProtocol) {
        IDCodec = protocol.getCodec(Long::class)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val spaceId = IDCodec.decode(protocolBuffer) as Long
        return OpenSpaceCommand(spaceId)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        throw UnsupportedOperationException()
    }
}
