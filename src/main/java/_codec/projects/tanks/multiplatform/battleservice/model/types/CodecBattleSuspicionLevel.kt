/*
 * Turns a BattleSuspicionLevel into its ordinal as one int on the protocol buffer and maps that
 * int back; no nested codecs are needed, so init is empty.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel

class CodecBattleSuspicionLevel : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = value as BattleSuspicionLevel
        val ordinal = data.ordinal
        protocolBuffer.buffer.writeInt(ordinal)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val i_value = protocolBuffer.buffer.readInt()
        // This table must match the enum's declaration order, since encode writes ordinal; any
        // other code, such as 3, throws.
        return when (i_value) {
            0 -> BattleSuspicionLevel.NONE
            1 -> BattleSuspicionLevel.LOW
            2 -> BattleSuspicionLevel.HIGH
            else -> throw Exception("Enum item not found for code " + i_value)
        }
    }

    override fun init(protocol: IProtocol) {
    }
}
