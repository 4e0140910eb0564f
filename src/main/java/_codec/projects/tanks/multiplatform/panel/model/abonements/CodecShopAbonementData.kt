/*
 * Reads and writes a ShopAbonementData as three fields in a fixed order: the bonus type enum, the
 * remaining time as a raw long, then the shop category enum. The two enum codecs come from the
 * protocol in init, while the long goes straight to the underlying buffer. Decode and encode must
 * keep the same order, or each later field would be read from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.panel.model.abonements

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData

class CodecShopAbonementData : ICodec {
    lateinit var codec_bonusType: ICodec
    lateinit var codec_shopCategory: ICodec

    override fun init(protocol: IProtocol) {
        codec_bonusType = protocol.getCodec(EnumCodecInfo(ShopAbonementBonusTypeEnum::class, false))
        codec_shopCategory = protocol.getCodec(EnumCodecInfo(ShopCategoryEnum::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = ShopAbonementData()
        data.bonusType = this.codec_bonusType.decode(protocolBuffer) as ShopAbonementBonusTypeEnum
        // remainingTime has no codec of its own; readLong takes eight bytes from the current
        // position.
        data.remainingTime = protocolBuffer.buffer.readLong()
        data.shopCategory = this.codec_shopCategory.decode(protocolBuffer) as ShopCategoryEnum
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val data =  obj as ShopAbonementData
        this.codec_bonusType.encode(protocolBuffer, data.bonusType)
        // Written between the two enums, matching the position from which decode reads it.
        protocolBuffer.buffer.writeLong(data.remainingTime)
        this.codec_shopCategory.encode(protocolBuffer, data.shopCategory)
    }
}
