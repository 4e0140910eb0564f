/*
 * Reads and writes a BonusRegionResource, which pairs a drop-zone texture with a bonus type,
 * through two codecs that init fetches from the protocol. init has to run first, because reading a
 * lateinit field before it is set throws. decode fills a new object field by field, and encode
 * writes the same two fields in the same order: texture, then type. Reordering only one side would
 * misread the stream.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionResource
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class CodecBonusRegionResource : ICodec {
    lateinit var codec_dropZoneResource: ICodec
    lateinit var codec_regionType: ICodec

    override fun init(protocol: IProtocol) {
        codec_dropZoneResource = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_regionType = protocol.getCodec(EnumCodecInfo(BonusesType::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val bonusRegionResource = BonusRegionResource()
        bonusRegionResource.dropZoneResource = codec_dropZoneResource.decode(protocolBuffer) as TextureResource
        bonusRegionResource.regionType = codec_regionType.decode(protocolBuffer) as BonusesType
        return bonusRegionResource
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null input throws here, so nothing is written to the buffer for it.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val bonusRegionResource = obj as BonusRegionResource
        codec_dropZoneResource.encode(protocolBuffer, bonusRegionResource.dropZoneResource)
        codec_regionType.encode(protocolBuffer, bonusRegionResource.regionType)
    }

}
