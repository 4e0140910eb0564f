/*
 * Converts a ShopItemOneTimePurchaseCC to and from a ProtocolBuffer as two Boolean values:
 * oneTimePurchase, then triedToBuy. init fetches one Boolean codec per field from the protocol.
 * decode and encode then pass each field to its codec in the same fixed order, so the two methods
 * must stay in step, and init must run before either.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.onetimepurchase

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.onetimepurchase.ShopItemOneTimePurchaseCC

class CodecShopItemOneTimePurchaseCC : ICodec {
    /**
     * Both codecs are lateinit, so using them before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_oneTimePurchase: ICodec
    lateinit var codec_triedToBuy: ICodec

    override fun init(protocol: IProtocol) {
        // The false flag matches the non-null Boolean casts in decode.
        codec_oneTimePurchase = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_triedToBuy = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val codecShopItemOneTimePurchaseCC: ShopItemOneTimePurchaseCC = ShopItemOneTimePurchaseCC()
        // Reads must follow the order that encode writes: oneTimePurchase first, then triedToBuy.
        codecShopItemOneTimePurchaseCC.oneTimePurchase = codec_oneTimePurchase.decode(protocolBuffer) as Boolean
        codecShopItemOneTimePurchaseCC.triedToBuy = codec_triedToBuy.decode(protocolBuffer) as Boolean
        return codecShopItemOneTimePurchaseCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val codecShopItemOneTimePurchaseCC: ShopItemOneTimePurchaseCC = `object` as ShopItemOneTimePurchaseCC
        codec_oneTimePurchase.encode(protocolBuffer, codecShopItemOneTimePurchaseCC.oneTimePurchase)
        codec_triedToBuy.encode(protocolBuffer, codecShopItemOneTimePurchaseCC.triedToBuy)
    }
}
