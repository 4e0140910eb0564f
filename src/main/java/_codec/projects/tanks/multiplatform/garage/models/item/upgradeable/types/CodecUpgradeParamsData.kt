/*
 * Serializes UpgradeParamsData as four Int prices, a list of GaragePropertyParams and a final Int
 * level count. Both decode and encode take the prices in the order final coin, final, initial
 * coin, initial. Because all four are Ints, a change in only one method would not fail; it would
 * put each price into the wrong field. The list is the only delegated part, obtained from the
 * protocol in init.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData

class CodecUpgradeParamsData : ICodec {
    lateinit var codec_properties: ICodec

    override fun init(protocol: IProtocol) {
        codec_properties = protocol.getCodec(
                ListCodecInfo(TypeCodecInfo(GaragePropertyParams::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val res = UpgradeParamsData()
        res.finalCoinUpgradePrice = protocolBuffer.buffer.readInt()
        res.finalUpgradePrice = protocolBuffer.buffer.readInt()
        res.initialCoinUpgradePrice = protocolBuffer.buffer.readInt()
        res.initialUpgradePrice = protocolBuffer.buffer.readInt()
        res.properties = codec_properties.decode(protocolBuffer) as List<GaragePropertyParams>
        // Comes after the variable-length properties list, so it can be read only once that list
        // has been fully consumed.
        res.upgradeLevelsCount = protocolBuffer.buffer.readInt()
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, model: Any?) {
        if (model == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        model as UpgradeParamsData

        protocolBuffer.buffer.writeInt(model.finalCoinUpgradePrice)
        protocolBuffer.buffer.writeInt(model.finalUpgradePrice)
        protocolBuffer.buffer.writeInt(model.initialCoinUpgradePrice)
        protocolBuffer.buffer.writeInt(model.initialUpgradePrice)
        codec_properties.encode(protocolBuffer, model.properties)
        protocolBuffer.buffer.writeInt(model.upgradeLevelsCount)
    }
}
