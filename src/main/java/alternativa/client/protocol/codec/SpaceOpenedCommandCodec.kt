/*
 * Writes a SpaceOpenedCommand as a marker byte, then the hash bytes, then the space id; decoding
 * always throws.
 */
package alternativa.client.protocol.codec

import alternativa.client.network.command.SpaceCommand
import alternativa.client.network.command.SpaceOpenedCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class SpaceOpenedCommandCodec : ICodec {

    lateinit var idCodec: ICodec

    override fun init(protocol: IProtocol) {
        // The space id goes through the protocol's Long codec, so init must run before encode.
        idCodec = protocol.getCodec(Long::class)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val spaceOpenedCommand = obj as SpaceOpenedCommand
        protocolBuffer.buffer.writeByte(SpaceCommand.PRODUCE_HASH)
        protocolBuffer.buffer.writeBytes(spaceOpenedCommand.hash)
        // The hash is flipped only after its bytes are copied, so the write above sees the hash as
        // it was.
        spaceOpenedCommand.hash.flip()
        idCodec.encode(protocolBuffer, spaceOpenedCommand.spaceId)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        throw UnsupportedOperationException()
    }

}
