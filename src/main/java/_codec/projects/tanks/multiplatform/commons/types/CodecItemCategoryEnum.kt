/*
 * Maps ItemCategoryEnum to and from one int in a ProtocolBuffer. Decode looks the read int up in a
 * fixed table of codes 0 to 16, while encode writes the constant's ordinal. A value only survives
 * a round trip while the table order matches the enum's declaration order.
 */
package _codec.projects.tanks.multiplatform.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

class CodecItemCategoryEnum() : ICodec {
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Any code outside 0..16, negative ones included, reaches else and throws with the code in
		// the message; for example, 17 fails.
		return when (val code = protocolBuffer.buffer.readInt()) {
			0 -> ItemCategoryEnum.WEAPON
			1 -> ItemCategoryEnum.ARMOR
			2 -> ItemCategoryEnum.PAINT
			3 -> ItemCategoryEnum.INVENTORY
			4 -> ItemCategoryEnum.PLUGIN
			5 -> ItemCategoryEnum.KIT
			6 -> ItemCategoryEnum.EMBLEM
			7 -> ItemCategoryEnum.CRYSTAL
			8 -> ItemCategoryEnum.PRESENT
			9 -> ItemCategoryEnum.GIVEN_PRESENT
			10 -> ItemCategoryEnum.RESISTANCE_MODULE
			11 -> ItemCategoryEnum.DEVICE
			12 -> ItemCategoryEnum.LICENSE
			13 -> ItemCategoryEnum.CONTAINER
			14 -> ItemCategoryEnum.DRONE
			15 -> ItemCategoryEnum.SKIN
			16 -> ItemCategoryEnum.MOBILE_LOOT_BOX
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, enumItem: Any?) {
		// A missing value cannot be written here, so null is refused before the cast.
		if (enumItem == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		enumItem as ItemCategoryEnum
		// The ordinal is written as the code, so INVENTORY goes out as 3 only if it is the fourth
		// declared constant.
		protocolBuffer.buffer.writeInt(enumItem.ordinal)
	}

	override fun init(protocol: IProtocol) {

	}
}
