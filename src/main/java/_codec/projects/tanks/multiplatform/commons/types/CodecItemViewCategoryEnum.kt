/*
 * Maps ItemViewCategoryEnum to and from one int in a ProtocolBuffer. Decode looks the read int up
 * in a table of codes 0 to 12, while encode writes the constant's ordinal. The two sides agree
 * only while the table follows the enum's declaration order.
 */
package _codec.projects.tanks.multiplatform.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

class CodecItemViewCategoryEnum() : ICodec {
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// An unknown code, such as 13 or any negative int, throws with the code in the message.
		return when (val code = protocolBuffer.buffer.readInt()) {
			0 -> ItemViewCategoryEnum.WEAPON
			1 -> ItemViewCategoryEnum.ARMOR
			2 -> ItemViewCategoryEnum.PAINT
			3 -> ItemViewCategoryEnum.INVENTORY
			4 -> ItemViewCategoryEnum.KIT
			5 -> ItemViewCategoryEnum.SPECIAL
			6 -> ItemViewCategoryEnum.GIVEN_PRESENTS
			7 -> ItemViewCategoryEnum.RESISTANCE
			8 -> ItemViewCategoryEnum.DRONE
			9 -> ItemViewCategoryEnum.INVISIBLE
			10 -> ItemViewCategoryEnum.DEVICES
			11 -> ItemViewCategoryEnum.SKINS
			12 -> ItemViewCategoryEnum.SKINS_SHOT
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, enumItem: Any?) {
		// Null is rejected before the cast.
		if (enumItem == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		enumItem as ItemViewCategoryEnum
		// For example, SPECIAL is sent as 5 only if it is declared sixth.
		protocolBuffer.buffer.writeInt(enumItem.ordinal)
	}

	override fun init(protocol: IProtocol) {

	}
}
