/*
 * Encodes and decodes a BonusRegionsCC, which holds two lists: region resources and region data.
 * init asks the protocol for list codecs whose elements are handled by the codecs registered for
 * BonusRegionResource and BonusRegionData. Those element codecs, such as the two classes above, do
 * the per-item work. The resource list is always written and read before the region list.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionResource
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionsCC

class CodecBonusRegionsCC : ICodec {
    lateinit var codec_bonusRegionResources: ICodec
    lateinit var codec_bonusRegions: ICodec

    override fun init(protocol: IProtocol) {
        codec_bonusRegionResources = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BonusRegionResource::class, false), false))
        codec_bonusRegions = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BonusRegionData::class, false), false))
    }

    /**
     * The casts to List<BonusRegionResource> and List<BonusRegionData> are unchecked. Generic
     * element types are erased at runtime, so only the outer List type is verified here.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val bonusRegionsCC = BonusRegionsCC()
        (bonusRegionsCC).bonusRegionResources = codec_bonusRegionResources.decode(protocolBuffer) as List<BonusRegionResource>
        (bonusRegionsCC).bonusRegions = codec_bonusRegions.decode(protocolBuffer) as List<BonusRegionData>
        return bonusRegionsCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val bonusRegionsCC = obj as BonusRegionsCC
        codec_bonusRegionResources.encode(protocolBuffer, bonusRegionsCC.bonusRegionResources)
        codec_bonusRegions.encode(protocolBuffer, bonusRegionsCC.bonusRegions)
    }

}
