/*
 * Writes a ChatAddressMode as its ordinal in one int and reads it back through a fixed table, so
 * init fetches no nested codecs.
 */
package _codec.projects.tanks.multiplatform.chat.models.chat.chat

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode

class CodecChatAddressMode : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = value as ChatAddressMode
        val ordinal = data.ordinal
        protocolBuffer.buffer.writeInt(ordinal)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val i_value = protocolBuffer.buffer.readInt()
        // Codes must follow the enum's declaration order because encode writes ordinal: PRIVATE at
        // 2 round-trips only while it is declared third, and unknown codes such as -1 throw.
        return when (i_value) {
            0 -> ChatAddressMode.PUBLIC_TO_ALL
            1 -> ChatAddressMode.PUBLIC_ADDRESSED
            2 -> ChatAddressMode.PRIVATE
            else -> throw Exception("Enum item not found for code " + i_value)
        }
    }

    override fun init(protocol: IProtocol) {
    }
}
