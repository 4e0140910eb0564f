/*
 * Converts a ShopItemCC to and from a ProtocolBuffer in a fixed field order: currencyId,
 * currencyName, preview, price, roundingPrecision. The first three fields go through codecs that
 * init fetches from the protocol, and the last two are raw double and int values on the underlying
 * buffer. decode must read in exactly the order that encode writes. init must run before either,
 * because the codec fields are lateinit.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.price

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.price.ShopItemCC

class CodecShopItemCC : ICodec {
    lateinit var codec_currencyId: ICodec
    lateinit var codec_currencyName: ICodec
    lateinit var codec_preview: ICodec

    override fun init(protocol: IProtocol) {
        codec_currencyId = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_currencyName = protocol.getCodec(TypeCodecInfo(String::class, false))
        // Only preview is requested with the true flag, matching its nullable ImageResource? cast
        // in decode.
        codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val codecShopItemCC: ShopItemCC = ShopItemCC()
        codecShopItemCC.currencyId = codec_currencyId.decode(protocolBuffer) as String
        codecShopItemCC.currencyName = codec_currencyName.decode(protocolBuffer) as String
        codecShopItemCC.preview = codec_preview.decode(protocolBuffer) as ImageResource?
        codecShopItemCC.price = protocolBuffer.buffer.readDouble()
        codecShopItemCC.roundingPrecision = protocolBuffer.buffer.readInt()
        return codecShopItemCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val codecShopItemCC: ShopItemCC = `object` as ShopItemCC
        codec_currencyId.encode(protocolBuffer, codecShopItemCC.currencyId)
        codec_currencyName.encode(protocolBuffer, codecShopItemCC.currencyName)
        codec_preview.encode(protocolBuffer, codecShopItemCC.preview)
        protocolBuffer.buffer.writeDouble(codecShopItemCC.price)
        protocolBuffer.buffer.writeInt(codecShopItemCC.roundingPrecision)
    }
}
