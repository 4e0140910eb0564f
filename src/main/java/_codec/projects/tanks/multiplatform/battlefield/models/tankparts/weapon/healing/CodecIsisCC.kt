/*
 * Converts an IsisCC healing-weapon configuration to and from a ProtocolBuffer as nine raw ints
 * and floats followed by one Boolean. The Boolean goes through a codec obtained in init. init must
 * therefore run before decode or encode. Both directions visit the fields in the same order and
 * with the same types, since the stream carries no field markers.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisCC

class CodecIsisCC : ICodec {
    /**
     * Assigned only in init; until then any access throws UninitializedPropertyAccessException.
     */
    lateinit var codec_vampiricMode: ICodec

    override fun init(protocol: IProtocol) {
        // Unlike the numeric fields, the Boolean goes through a protocol codec rather than a
        // direct buffer call.
        this.codec_vampiricMode = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // Ints and floats interleave: one int, two floats, one int, then five floats. encode must
        // write the same type at each position, or every later value is read from the wrong place.
        val autofireRechargeIntervalMs: Int = protocolBuffer.buffer.readInt()
        val capacity: Float = protocolBuffer.buffer.readFloat()
        val chargeRate: Float = protocolBuffer.buffer.readFloat()
        val checkPeriodMsec: Int = protocolBuffer.buffer.readInt()
        val coneAngle: Float = protocolBuffer.buffer.readFloat()
        val dischargeDamageRate: Float = protocolBuffer.buffer.readFloat()
        val dischargeHealingRate: Float = protocolBuffer.buffer.readFloat()
        val dischargeIdleRate: Float = protocolBuffer.buffer.readFloat()
        val radius: Float = protocolBuffer.buffer.readFloat()
        // Last field in the stream. The codec result is cast to a non-null Boolean, so a null
        // result fails here.
        val vampiricMode: Boolean = codec_vampiricMode.decode(protocolBuffer) as Boolean
        // The object is built only after all reads finish, so a failing read leaves no partly set
        // IsisCC behind.
        val obj = IsisCC()
        obj.autofireRechargeIntervalMs = autofireRechargeIntervalMs
        obj.capacity = capacity
        obj.chargeRate = chargeRate
        obj.checkPeriodMsec = checkPeriodMsec
        obj.coneAngle = coneAngle
        obj.dischargeDamageRate = dischargeDamageRate
        obj.dischargeHealingRate = dischargeHealingRate
        obj.dischargeIdleRate = dischargeIdleRate
        obj.radius = radius
        obj.vampiricMode = vampiricMode
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // An object of the wrong type throws ClassCastException before any byte is written.
        val isisCC = obj as IsisCC
        protocolBuffer.buffer.writeInt(isisCC.autofireRechargeIntervalMs)
        protocolBuffer.buffer.writeFloat(isisCC.capacity)
        protocolBuffer.buffer.writeFloat(isisCC.chargeRate)
        protocolBuffer.buffer.writeInt(isisCC.checkPeriodMsec)
        protocolBuffer.buffer.writeFloat(isisCC.coneAngle)
        protocolBuffer.buffer.writeFloat(isisCC.dischargeDamageRate)
        protocolBuffer.buffer.writeFloat(isisCC.dischargeHealingRate)
        protocolBuffer.buffer.writeFloat(isisCC.dischargeIdleRate)
        protocolBuffer.buffer.writeFloat(isisCC.radius)
        // Uses the same Boolean codec as decode, so both sides agree on how the flag is written.
        codec_vampiricMode.encode(protocolBuffer, isisCC.vampiricMode)
    }
}
