/*
 * Serializes a kit offer's shop data to and from a protocol buffer as a fixed sequence of five
 * fields, with nothing between them to mark where one ends. init must run first to fetch the
 * delegate codecs for the string, localized image and game object fields. The int and the double
 * go straight to the underlying buffer. decode and encode walk the fields in the same order
 * (currency name, rounding precision, image, price, shop item), so both methods must keep that
 * order.
 */
package _codec.projects.tanks.multiplatform.panel.model.kitoffer

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.LocalizedImageResource
import projects.tanks.multiplatform.panel.model.kitoffer.KitOfferInfo

class CodecKitOfferInfo : ICodec {

    lateinit var codec_currencyName: ICodec
    lateinit var codec_image: ICodec
    lateinit var codec_shopItem: ICodec

    override fun init(protocol: IProtocol) {
        codec_currencyName = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_image = protocol.getCodec(TypeCodecInfo(LocalizedImageResource::class, false))
        codec_shopItem = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    /**
     * Builds the offer by reading each field in wire order; if a delegate returns another type,
     * the cast fails.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        var result = KitOfferInfo()
        result.currencyName = codec_currencyName.decode(protocolBuffer) as String
        result.currencyRoundPrecision = protocolBuffer.getBuffer().readInt()
        result.image = codec_image.decode(protocolBuffer) as LocalizedImageResource
        result.price = protocolBuffer.getBuffer().readDouble()
        result.shopItem = codec_shopItem.decode(protocolBuffer) as IGameObject
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
        if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        var kitOffer = optional as KitOfferInfo
        codec_currencyName.encode(protocolBuffer, kitOffer.currencyName)
        protocolBuffer.getBuffer().writeInt(kitOffer.currencyRoundPrecision)
        codec_image.encode(protocolBuffer, kitOffer.image)
        protocolBuffer.getBuffer().writeDouble(kitOffer.price)
        codec_shopItem.encode(protocolBuffer, kitOffer.shopItem)
    }
}
