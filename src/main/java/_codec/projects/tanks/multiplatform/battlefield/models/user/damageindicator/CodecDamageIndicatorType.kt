/*
 * Maps DamageIndicatorType to a four-byte integer and back. Encode writes the constant's ordinal.
 * Decode uses a fixed table: 0 gives DAMAGE, 1 gives HEAL, 2 gives DEBUG_INFO, and any other
 * value, such as 3 or -1, throws. The two directions agree only while the enum's ordinals match
 * that table.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.damageindicator

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType

class CodecDamageIndicatorType :ICodec{
    override fun init(protocol: IProtocol){
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any{
        val code:Int = protocolBuffer.buffer.readInt()
        return when(code){
            0 -> DamageIndicatorType.DAMAGE
            1 -> DamageIndicatorType.HEAL
            2 -> DamageIndicatorType.DEBUG_INFO
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj:Any?){
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val code = (obj as DamageIndicatorType).ordinal
        protocolBuffer.buffer.writeInt(code)
    }
}
