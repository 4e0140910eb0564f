/*
 * Converts a BonusRegionData to and from a ProtocolBuffer by handing each of its three fields to a
 * codec supplied by the protocol. init looks up these codecs once and stores them in lateinit
 * fields, so it must be called before decode or encode; reading such a field earlier throws. Both
 * directions handle the fields in the same order: position, region type, then rotation. That
 * shared order is what lets decode read back what encode wrote.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class CodecBonusRegionData : ICodec {
    lateinit var codec_position: ICodec
    lateinit var codec_regionType: ICodec
    lateinit var codec_rotation: ICodec

    override fun init(protocol: IProtocol) {
        codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        codec_regionType = protocol.getCodec(EnumCodecInfo(BonusesType::class, false))
        // Rotation has its own codec field even though it uses the same Vector3 type info as
        // position, so each field is paired with exactly one codec.
        codec_rotation = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val bonusRegionData = BonusRegionData()
        bonusRegionData.position = codec_position.decode(protocolBuffer) as Vector3
        bonusRegionData.regionType = codec_regionType.decode(protocolBuffer) as BonusesType
        bonusRegionData.rotation = codec_rotation.decode(protocolBuffer) as Vector3
        return bonusRegionData
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object throws a plain Exception instead of being written. A non-null object that
        // is not a BonusRegionData fails at the cast below with a ClassCastException.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val bonusRegionData = obj as BonusRegionData
        codec_position.encode(protocolBuffer, bonusRegionData.position)
        codec_regionType.encode(protocolBuffer, bonusRegionData.regionType)
        codec_rotation.encode(protocolBuffer, bonusRegionData.rotation)
    }

}
