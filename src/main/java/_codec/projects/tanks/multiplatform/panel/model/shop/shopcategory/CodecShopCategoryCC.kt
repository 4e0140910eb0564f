/*
 * Reads and writes ShopCategoryCC as three fields in a fixed order: a raw int orderIndex, a
 * ShopCategoryEnum through an enum codec, and then a Boolean through a type codec. init must run
 * first to fill both lateinit codec fields. decode and encode must keep the same field order, or
 * every later field is misread.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.shopcategory

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.shop.shopcategory.ShopCategoryCC

class CodecShopCategoryCC : ICodec {

    lateinit var codec_type: ICodec

    lateinit var codec_withJumpButton: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_type = protocol.getCodec(EnumCodecInfo(ShopCategoryEnum::class, false))
        this.codec_withJumpButton = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val r = ShopCategoryCC()
        // orderIndex goes straight through the underlying buffer's readInt rather than a looked-up
        // codec, which matches the writeInt call in encode.
        r.orderIndex = protocolBuffer.buffer.readInt()
        r.type = this.codec_type.decode(protocolBuffer) as ShopCategoryEnum
        r.withJumpButton = this.codec_withJumpButton.decode(protocolBuffer) as Boolean
        return r
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val model = `object` as ShopCategoryCC
            protocolBuffer.buffer.writeInt(model.orderIndex)
            this.codec_type.encode(protocolBuffer, model.type)
            this.codec_withJumpButton.encode(protocolBuffer, model.withJumpButton)
        }
    }
}
