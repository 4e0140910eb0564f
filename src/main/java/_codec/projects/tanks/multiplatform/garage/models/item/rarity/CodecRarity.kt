/*
 * Converts Rarity values to and from one int on the protocol buffer's underlying buffer. decode
 * maps codes 0 through 6 through a fixed table and throws for any other code. encode writes the
 * enum's ordinal, so a round trip holds only while Rarity declares its constants in the same order
 * as that table.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.rarity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity

class CodecRarity: ICodec {

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val keyCodeInt = protocolBuffer.buffer.readInt()
        return when(keyCodeInt) {
            0 -> Rarity.SPECIAL
            1 -> Rarity.LEGENDARY
            2 -> Rarity.EPIC
            3 -> Rarity.RARE
            4 -> Rarity.UNCOMMON
            5 -> Rarity.COMMON
            6 -> Rarity.FAVORITE
            else -> throw Exception("Enum item not found for code $keyCodeInt")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // An object that is not a Rarity fails this cast with a ClassCastException before anything
        // is written.
        protocolBuffer.buffer.writeInt((obj as Rarity).ordinal)
    }

    override fun init(protocol: IProtocol) {

    }
}
