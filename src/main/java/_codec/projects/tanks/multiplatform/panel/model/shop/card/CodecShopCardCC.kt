/*
 * Serializes a ShopCardCC to and from a ProtocolBuffer by writing its six fields in a fixed order.
 * The long and int fields go straight onto the underlying buffer, and the other fields are
 * delegated to sub-codecs looked up in init. The protocol must call init before decode or encode,
 * because the sub-codec fields are lateinit.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.card.ShopCardCC
import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

class CodecShopCardCC : ICodec {

	lateinit var codec_name:ICodec
	lateinit var codec_pinned:ICodec
	lateinit var codec_sold:ICodec
	lateinit var codec_type:ICodec

	override fun init(protocol:IProtocol):Unit {
		// Each of the four lookups passes false as the nullable flag, unlike the optional fields
		// in the sibling codecs.
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_pinned = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_sold = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_type = protocol.getCodec(EnumCodecInfo(CardTypeEnum::class, false))
	}

	/**
	 * Reads fields in the same order encode writes them: activeUntil, name, pinned, sold,
	 * sortIndex, type. Reordering either side shifts every later field.
	 */
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val result = ShopCardCC()
		result.activeUntil = protocolBuffer.buffer.readLong()
		result.name = codec_name.decode(protocolBuffer) as String
		result.pinned = codec_pinned.decode(protocolBuffer) as Boolean
		result.sold = codec_sold.decode(protocolBuffer) as Boolean
		result.sortIndex = protocolBuffer.buffer.readInt()
		result.type = codec_type.decode(protocolBuffer) as CardTypeEnum
		return result
	}

	override fun encode(protocolBuffer:ProtocolBuffer, value:Any?):Unit {
		if (value == null) {
			 throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val castedValue = value as ShopCardCC
		protocolBuffer.buffer.writeLong(castedValue.activeUntil)
		codec_name.encode(protocolBuffer, castedValue.name)
		codec_pinned.encode(protocolBuffer, castedValue.pinned)
		codec_sold.encode(protocolBuffer, castedValue.sold)
		protocolBuffer.buffer.writeInt(castedValue.sortIndex)
		codec_type.encode(protocolBuffer, castedValue.type)
	}
}
