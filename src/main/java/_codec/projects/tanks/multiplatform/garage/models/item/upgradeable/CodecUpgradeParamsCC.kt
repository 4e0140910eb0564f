/*
 * Encodes an UpgradeParamsCC as an Int level, then a nested UpgradeParamsData, then an Int
 * discount. The nested record is written by the codec fetched in init, so its whole layout sits
 * between the two ints.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.upgradeable

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.upgradeable.UpgradeParamsCC
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData

class CodecUpgradeParamsCC : ICodec {
    lateinit var codec_itemData: ICodec

    override fun init(protocol: IProtocol) {
        codec_itemData = protocol.getCodec(
                TypeCodecInfo(UpgradeParamsData::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val res = UpgradeParamsCC()
        res.currentLevel = protocolBuffer.buffer.readInt()
        res.itemData = codec_itemData.decode(protocolBuffer) as UpgradeParamsData
        // Read only after codec_itemData has consumed the nested data, so any mismatch in that
        // layout shifts this value too.
        res.upgradeDiscount = protocolBuffer.buffer.readInt()
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, model: Any?) {
        if (model == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        model as UpgradeParamsCC

        protocolBuffer.buffer.writeInt(model.currentLevel)
        codec_itemData.encode(protocolBuffer, model.itemData)
        protocolBuffer.buffer.writeInt(model.upgradeDiscount)
    }
}
