/*
 * Serializes SpecialKitPackageCC as five raw ints followed by a Boolean, a list of ShopKitText
 * entries and another Boolean, in the same order on both the read and write sides. init looks up
 * the two Boolean codecs and a list codec whose element type is ShopKitText. Each list entry is
 * therefore handled by whatever codec the protocol holds for that type. init must run before
 * decode or encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.specialkit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.specialkit.ShopKitText
import projects.tanks.multiplatform.panel.model.shop.specialkit.SpecialKitPackageCC

class CodecSpecialKitPackageCC : ICodec {

    lateinit var codec_showPremiumIcon: ICodec

    lateinit var codec_texts: ICodec

    lateinit var codec_withAdditionalItem: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_showPremiumIcon = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        this.codec_texts = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ShopKitText::class, false), false))
        this.codec_withAdditionalItem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val r = SpecialKitPackageCC()
        // The five ints are read in alphabetical field order, from crystalsAmount to
        // premiumDurationInDays, matching the writeInt sequence in encode one for one.
        r.crystalsAmount = protocolBuffer.buffer.readInt()
        r.everySupplyAmount = protocolBuffer.buffer.readInt()
        r.goldAmount = protocolBuffer.buffer.readInt()
        r.itemsCount = protocolBuffer.buffer.readInt()
        r.premiumDurationInDays = protocolBuffer.buffer.readInt()
        r.showPremiumIcon = this.codec_showPremiumIcon.decode(protocolBuffer) as Boolean
        // The cast to List<ShopKitText> is unchecked, which the suppression on decode covers, so
        // element types are not verified at this point.
        r.texts = this.codec_texts.decode(protocolBuffer) as List<ShopKitText>
        r.withAdditionalItem = this.codec_withAdditionalItem.decode(protocolBuffer) as Boolean
        return r
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val model = `object` as SpecialKitPackageCC
            protocolBuffer.buffer.writeInt(model.crystalsAmount)
            protocolBuffer.buffer.writeInt(model.everySupplyAmount)
            protocolBuffer.buffer.writeInt(model.goldAmount)
            protocolBuffer.buffer.writeInt(model.itemsCount)
            protocolBuffer.buffer.writeInt(model.premiumDurationInDays)
            this.codec_showPremiumIcon.encode(protocolBuffer, model.showPremiumIcon)
            this.codec_texts.encode(protocolBuffer, model.texts)
            this.codec_withAdditionalItem.encode(protocolBuffer, model.withAdditionalItem)
        }
    }
}
