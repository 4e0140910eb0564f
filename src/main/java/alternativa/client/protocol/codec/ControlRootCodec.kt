/*
 * encode writes the id byte and then picks the body writer by the command's runtime type. decode
 * reads the id byte and builds the matching command from its fields. init must run first, because
 * every codec field is lateinit. Most codecs come from the protocol, but the two command codecs
 * are created and initialised here. Each body's field order has to match what the other side
 * reads.
 */
package alternativa.client.protocol.codec

import alternativa.buffer.ByteBufferWrapper
import alternativa.client.network.command.ControlCommand
import alternativa.client.network.command.control.client.HashRequestCommand
import alternativa.client.network.command.control.client.HashRequestCommandCodec
import alternativa.client.network.command.control.client.LogCommand
import alternativa.client.network.command.control.server.HashResponseCommand
import alternativa.client.network.command.control.server.OpenSpaceCommand
import alternativa.client.network.command.control.server.OpenSpaceCommandCodec
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

/**
 * Root codec of the control channel: one id byte (ControlCommand), then the command's body.
 * Both directions are handled, so the stand-in server can use it too.
 */
open class ControlRootCodec : ICodec {
    private lateinit var hashRequestCodec: ICodec
    private lateinit var openSpaceCodec: ICodec
    /**
     * A list of non-optional Strings. It reads both lists of a hash request.
     */
    private lateinit var stringListCodec: ICodec
    private lateinit var byteBufferCodec: ICodec
    private lateinit var booleanCodec: ICodec
    private lateinit var intCodec: ICodec
    private lateinit var stringCodec: ICodec
    private lateinit var longCodec: ICodec

    /**
     * encode or decode before this call throws UninitializedPropertyAccessException.
     */
    override fun init(protocol: IProtocol) {
        hashRequestCodec = HashRequestCommandCodec().also { it.init(protocol) }
        openSpaceCodec = OpenSpaceCommandCodec().also { it.init(protocol) }
        stringListCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(String::class, false), false))
        byteBufferCodec = protocol.getCodec(ByteBufferWrapper::class)
        booleanCodec = protocol.getCodec(Boolean::class)
        intCodec = protocol.getCodec(Int::class)
        stringCodec = protocol.getCodec(String::class)
        longCodec = protocol.getCodec(Long::class)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val command = obj as ControlCommand
        // The id goes straight into the buffer, not through a codec, so it adds no optional-map
        // bit.
        protocolBuffer.buffer.writeByte(command.id)
        // An unknown type throws after its id byte is already written, which leaves the buffer
        // partly filled.
        when (command) {
            is HashRequestCommand -> hashRequestCodec.encode(protocolBuffer, command)
            is LogCommand -> {
                // The order is level, channel, message, the same order decode reads under CL_LOG.
                intCodec.encode(protocolBuffer, command.level)
                stringCodec.encode(protocolBuffer, command.channel)
                stringCodec.encode(protocolBuffer, command.message)
            }
            is HashResponseCommand -> {
                // The hash comes first, then the protection flag, as decode reads them.
                byteBufferCodec.encode(protocolBuffer, command.hash)
                booleanCodec.encode(protocolBuffer, command.channelProtectionEnabled)
            }
            is OpenSpaceCommand -> longCodec.encode(protocolBuffer, command.spaceId)
            else -> throw IllegalArgumentException("Unknown control command $command")
        }
    }

    /**
     * The List<String> casts are unchecked at runtime, so a wrong element type only fails later,
     * when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // The id byte is consumed before the match, so an unknown id throws with the buffer
        // already past it.
        return when (val id = protocolBuffer.buffer.readByte()) {
            ControlCommand.SV_HASH_RESPONSE -> HashResponseCommand(
                byteBufferCodec.decode(protocolBuffer) as ByteBufferWrapper,
                booleanCodec.decode(protocolBuffer) as Boolean
            )
            // decode returns Any?, and a null result would throw a NullPointerException here.
            ControlCommand.SV_OPEN_SPACE -> openSpaceCodec.decode(protocolBuffer)!!
            // Wrapping each decoded list in an ArrayList gives the command its own mutable copy.
            ControlCommand.CL_HASH_REQUEST -> HashRequestCommand(
                ArrayList(stringListCodec.decode(protocolBuffer) as List<String>),
                ArrayList(stringListCodec.decode(protocolBuffer) as List<String>)
            )
            ControlCommand.CL_LOG -> LogCommand(
                intCodec.decode(protocolBuffer) as Int,
                stringCodec.decode(protocolBuffer) as String,
                stringCodec.decode(protocolBuffer) as String
            )
            else -> throw IllegalArgumentException("Unknown control command id $id")
        }
    }
}
