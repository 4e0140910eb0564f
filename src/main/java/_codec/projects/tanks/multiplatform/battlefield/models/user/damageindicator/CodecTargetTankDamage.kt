/*
 * Converts a TargetTankDamage to and from a protocol buffer. The field order is critical flag,
 * damage amount, indicator type, debug text, fatal flag, then target object. The float is read and
 * written directly, and every other field goes through a sub-codec that init resolves. Decode must
 * mirror encode's order exactly, because the bytes carry no field markers.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.damageindicator

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.TargetTankDamage

class CodecTargetTankDamage :ICodec{
    lateinit var codec_critical:ICodec
    lateinit var codec_damageIndicatorType:ICodec
    lateinit var codec_debugInfo:ICodec
    lateinit var codec_fatal:ICodec
    lateinit var codec_target:ICodec

    override fun init(protocol: IProtocol){
        codec_critical = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // The indicator type is fetched through enum codec info rather than type codec info. That
        // codec decides how the value is laid out, not this class.
        codec_damageIndicatorType = protocol.getCodec(EnumCodecInfo(DamageIndicatorType::class, false))
        // Only this lookup passes true as the second argument, and decode casts its result to a
        // nullable String. The debug text may therefore be null, while the other fields may not.
        codec_debugInfo = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_fatal = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_target = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any{
        val res = TargetTankDamage()

        res.critical = codec_critical.decode(protocolBuffer) as Boolean

        // The damage amount sits between the critical flag and the indicator type. It uses raw
        // float bytes, so its position must match the writeFloat call in encode.
        res.damageAmount = protocolBuffer.buffer.readFloat()

        res.damageIndicatorType = codec_damageIndicatorType.decode(protocolBuffer) as DamageIndicatorType

        res.debugInfo = codec_debugInfo.decode(protocolBuffer) as String?

        res.fatal = codec_fatal.decode(protocolBuffer) as Boolean

        // The target is decoded last. Any change to the earlier fields shifts where this object's
        // bytes are read from.
        res.target = codec_target.decode(protocolBuffer) as IGameObject

        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj:Any?){
        // A null TargetTankDamage throws immediately, so no partial record is written.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        obj as TargetTankDamage

        codec_critical.encode(protocolBuffer, obj.critical)

        protocolBuffer.buffer.writeFloat(obj.damageAmount)

        codec_damageIndicatorType.encode(protocolBuffer, obj.damageIndicatorType)

        codec_debugInfo.encode(protocolBuffer, obj.debugInfo)

        codec_fatal.encode(protocolBuffer, obj.fatal)

        codec_target.encode(protocolBuffer, obj.target)

    }

}
