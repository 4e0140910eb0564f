/*
 * Maps ShopCategoryEnum to and from one int in a ProtocolBuffer. Decode looks the read int up in a
 * table of codes 0 to 13, while encode writes the constant's ordinal. A round trip works only
 * while the table order matches the enum's declaration order.
 */
package _codec.projects.tanks.multiplatform.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

class CodecShopCategoryEnum() : ICodec {
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Codes outside 0..13 throw; for example, 14 fails, with the code included in the message.
		return when (val code = protocolBuffer.buffer.readInt()) {
			0 -> ShopCategoryEnum.CRYSTALS
			1 -> ShopCategoryEnum.COINS
			2 -> ShopCategoryEnum.PREMIUM
			3 -> ShopCategoryEnum.GOLD_BOXES
			4 -> ShopCategoryEnum.PAINTS
			5 -> ShopCategoryEnum.KITS
			6 -> ShopCategoryEnum.OTHERS
			7 -> ShopCategoryEnum.LOOT_BOXES
			8 -> ShopCategoryEnum.TANKCOIN_BOXES
			9 -> ShopCategoryEnum.CARDS
			10 -> ShopCategoryEnum.STARS
			11 -> ShopCategoryEnum.NO_CATEGORY
			12 -> ShopCategoryEnum.TEMPORARY
			13 -> ShopCategoryEnum.EVENT_BOXES
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, enumItem: Any?) {
		// Null is refused before the cast.
		if (enumItem == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		enumItem as ShopCategoryEnum
		// For example, NO_CATEGORY is written as 11 only if it is the twelfth declared constant.
		protocolBuffer.buffer.writeInt(enumItem.ordinal)
	}

	override fun init(protocol: IProtocol) {

	}
}
