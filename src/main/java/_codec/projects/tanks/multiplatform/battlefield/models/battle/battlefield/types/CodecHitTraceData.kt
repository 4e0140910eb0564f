/*
 * Converts HitTraceData to and from the buffer as nine fields, ordered alphabetically by name.
 * Seven are floats read and written straight on the underlying buffer. The two name strings go
 * through sub-codecs obtained in init, which must be called first. Decode and encode walk the same
 * order, so adding, removing or moving a field must be done in both methods, or every later value
 * is read from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.HitTraceData

class CodecHitTraceData() : ICodec {
    lateinit var codec_killerTurretName:ICodec
    lateinit var codec_targetHullName:ICodec
    
    override fun init(protocol: IProtocol) {
        codec_killerTurretName = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_targetHullName = protocol.getCodec(TypeCodecInfo(String::class, false))
        
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res:HitTraceData = HitTraceData()
        // Each readFloat consumes one float directly with no presence marker, so these numeric
        // fields are always present on the wire.
        res.armorPreEffectDamage = protocolBuffer.buffer.readFloat()
        res.colorResistDamage = protocolBuffer.buffer.readFloat()
        res.hullResistDamage = protocolBuffer.buffer.readFloat()
        // The string codec was requested with false, so a null result here makes the non-null cast
        // throw.
        res.killerTurretName = codec_killerTurretName.decode(protocolBuffer) as String
        res.origDamage = protocolBuffer.buffer.readFloat()
        res.postHealth = protocolBuffer.buffer.readFloat()
        res.targetHealth = protocolBuffer.buffer.readFloat()
        res.targetHullName = codec_targetHullName.decode(protocolBuffer) as String
        res.weaponEffectsDamage = protocolBuffer.buffer.readFloat()
        return res
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        // Throws before writing anything, so a rejected null leaves the buffer untouched by this
        // codec.
        if(`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        
        val obj:HitTraceData = `object` as HitTraceData
        protocolBuffer.buffer.writeFloat(obj.armorPreEffectDamage)
        protocolBuffer.buffer.writeFloat(obj.colorResistDamage)
        protocolBuffer.buffer.writeFloat(obj.hullResistDamage)
        // The turret name sits between the third and fourth floats, exactly where decode expects
        // it.
        codec_killerTurretName.encode(protocolBuffer, obj.killerTurretName)
        protocolBuffer.buffer.writeFloat(obj.origDamage)
        protocolBuffer.buffer.writeFloat(obj.postHealth)
        protocolBuffer.buffer.writeFloat(obj.targetHealth)
        codec_targetHullName.encode(protocolBuffer, obj.targetHullName)
        protocolBuffer.buffer.writeFloat(obj.weaponEffectsDamage)
    }
    
}
