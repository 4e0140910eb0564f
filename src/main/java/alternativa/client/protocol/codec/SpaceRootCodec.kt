/*
 * Encodes outgoing space commands. A SpaceOpenedCommand goes to its own codec, while any other
 * SpaceCommand is written as object id, method id, its pre-encoded payload and its optional-map
 * bits. Decoding hands back the buffer itself.
 */
package alternativa.client.protocol.codec

import alternativa.client.network.command.SpaceCommand
import alternativa.client.network.command.SpaceOpenedCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class SpaceRootCodec : ICodec {

    lateinit var spaceOpenedCommandCodec: ICodec

    override fun init(protocol: IProtocol) {
        spaceOpenedCommandCodec = protocol.getCodec(SpaceOpenedCommand::class)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // This test comes before the SpaceCommand test, so it wins for any object that matches
        // both.
        if (obj is SpaceOpenedCommand) {
            spaceOpenedCommandCodec.encode(protocolBuffer, obj)
        } else if (obj is SpaceCommand) {
            val command = obj
            protocolBuffer.buffer.writeLong(command.objectId)
            protocolBuffer.buffer.writeLong(command.methodId)
            val codecBuffer = command.protocolBuffer.buffer
            protocolBuffer.buffer.writeBytes(codecBuffer)
            val optionalMap = command.protocolBuffer.optionalMap
            // Copies the bits from the inner map's current read position up to its size into the
            // outer map, keeping their order.
            while (optionalMap.readPosition < optionalMap.size) {
                protocolBuffer.optionalMap.addBit(optionalMap.get())
            }
        } else {
            throw RuntimeException("Unknown space command $obj")
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // NOP
        return protocolBuffer
    }

}
