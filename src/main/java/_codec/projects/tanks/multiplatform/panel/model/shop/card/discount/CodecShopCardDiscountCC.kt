/*
 * Encodes ShopCardDiscountCC as an int percentage followed by an optional Double old price, and
 * decodes in the same order.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.discount

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.card.discount.ShopCardDiscountCC

class CodecShopCardDiscountCC : ICodec {

	lateinit var codec_oldPrice:ICodec

	override fun init(protocol:IProtocol):Unit {
		// Requested as nullable, so a discount may carry no old price, and decode then yields null
		// for it.
		codec_oldPrice = protocol.getCodec(TypeCodecInfo(Double::class, true))
	}

	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val result = ShopCardDiscountCC()
		result.discountInPercent = protocolBuffer.buffer.readInt()
		result.oldPrice = codec_oldPrice.decode(protocolBuffer) as Double?
		return result
	}

	override fun encode(protocolBuffer:ProtocolBuffer, value:Any?):Unit {
		// Only the whole object must be non-null. A null oldPrice inside it is passed on to the
		// nullable codec.
		if (value == null) {
			 throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val castedValue = value as ShopCardDiscountCC
		protocolBuffer.buffer.writeInt(castedValue.discountInPercent)
		codec_oldPrice.encode(protocolBuffer, castedValue.oldPrice)
	}
}
