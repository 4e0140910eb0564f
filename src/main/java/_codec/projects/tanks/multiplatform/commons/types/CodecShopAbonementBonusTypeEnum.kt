/*
 * Maps ShopAbonementBonusTypeEnum to and from one int. Decode accepts only 0 and 1, while encode
 * writes the ordinal.
 */
package _codec.projects.tanks.multiplatform.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum

class CodecShopAbonementBonusTypeEnum() : ICodec {
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Any code other than 0 or 1 throws, so a later constant would need its own branch here.
		return when (val code = protocolBuffer.buffer.readInt()) {
			0 -> ShopAbonementBonusTypeEnum.BONUS
			1 -> ShopAbonementBonusTypeEnum.DISCOUNT
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, enumItem: Any?) {
		if (enumItem == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		enumItem as ShopAbonementBonusTypeEnum
		// The ordinal of BONUS or DISCOUNT is written, which must match the 0 and 1 read above.
		protocolBuffer.buffer.writeInt(enumItem.ordinal)
	}

	override fun init(protocol: IProtocol) {

	}
}
