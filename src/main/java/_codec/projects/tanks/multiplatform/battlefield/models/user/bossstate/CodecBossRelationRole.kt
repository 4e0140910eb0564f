/*
 * Maps BossRelationRole to a single int code and back. No sub-codecs are needed, so init is empty.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.bossstate

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole

class CodecBossRelationRole() : ICodec {
    override fun init(protocol : IProtocol) {
    }
    override fun decode(protocolBuffer : ProtocolBuffer) : Any {
        val ordinal = protocolBuffer.buffer.readInt()
        // Codes 0, 1 and 2 decode to VICTIM, INCARNATION and BOSS; any other int, such as 5,
        // throws.
        when(ordinal)  { 
                0 -> return BossRelationRole.VICTIM
                1 -> return BossRelationRole.INCARNATION
                2 -> return BossRelationRole.BOSS
                else -> throw Exception("Enum item not found for code $ordinal")
        }
    }
    
    override fun encode(protocolBuffer : ProtocolBuffer , value : Any?) {
        if (value == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val enumItem = value as BossRelationRole
        // Encode writes the Kotlin ordinal, while decode uses a fixed table. The two agree only
        // while the enum declares VICTIM, INCARNATION and BOSS in that order.
        val ordinal = enumItem.ordinal
        protocolBuffer.buffer.writeInt(ordinal)
    }
}
