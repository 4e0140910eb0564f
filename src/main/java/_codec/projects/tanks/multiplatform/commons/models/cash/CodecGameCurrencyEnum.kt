/*
 * Writes a GameCurrencyEnum as its ordinal int and reads it back by matching codes 0, 1 and 2 to
 * CRY, COIN and SHARD.
 */
package _codec.projects.tanks.multiplatform.commons.models.cash

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

class CodecGameCurrencyEnum : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val buffer = protocolBuffer.buffer
        var index = buffer.readInt()
        return when (index) {
            0 -> GameCurrencyEnum.CRY
            1 -> GameCurrencyEnum.COIN
            2 -> GameCurrencyEnum.SHARD
            else -> throw Exception("Enum item not found for code $index")
        }
    }

    /**
     * Null is refused because only an int ordinal is written, and nothing in the output marks a
     * value as absent.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            // The cast throws ClassCastException if a value of another type is passed.
            val enumValue = value as GameCurrencyEnum
            val writer = protocolBuffer.buffer
            writer.writeInt(enumValue.ordinal)
        }
    }

    override fun init(protocol: IProtocol) {
    }
}
