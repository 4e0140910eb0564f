/*
 * Serializes a ShopDiscountCC as the discount percentage, written as a raw int, followed by the
 * enabled flag, written through a Boolean codec from the protocol. init must fill that codec
 * before use, and decode and encode must keep the same field order.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.discount

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.discount.ShopDiscountCC

class CodecShopDiscountCC : ICodec {
	lateinit var codec_enabled : ICodec

	override fun init(protocol: IProtocol) {
		// The flag is false and decode casts to a non-null Boolean, so enabled is never expected
		// to be null.
		codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val shopDiscountCC = ShopDiscountCC()
		shopDiscountCC.discountInPercent = protocolBuffer.buffer.readInt()
		shopDiscountCC.enabled = codec_enabled.decode(protocolBuffer) as Boolean
		return shopDiscountCC
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val shopDiscountCC = obj as ShopDiscountCC
		// The percentage goes first, matching decode, which reads the int before the boolean.
		protocolBuffer.buffer.writeInt(shopDiscountCC.discountInPercent)
		codec_enabled.encode(protocolBuffer, shopDiscountCC.enabled)
	}

}
