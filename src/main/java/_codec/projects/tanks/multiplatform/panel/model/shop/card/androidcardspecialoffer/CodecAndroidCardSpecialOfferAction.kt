/*
 * Maps AndroidCardSpecialOfferAction to a plain int on the wire and back. It needs no sub-codecs,
 * so init does nothing.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferAction

class CodecAndroidCardSpecialOfferAction : ICodec {

	override fun init(protocol:IProtocol):Unit {
	}

	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val code = protocolBuffer.buffer.readInt()
		// Decode assumes the ordinals encode writes are SHOW=0, SHOW_FROM_ANNOUNCEMENTS=1 and
		// TRY_TO_BUY=2. Any other int, such as 3, throws.
		when (code) {
			0 -> return AndroidCardSpecialOfferAction.SHOW
			1 -> return AndroidCardSpecialOfferAction.SHOW_FROM_ANNOUNCEMENTS
			2 -> return AndroidCardSpecialOfferAction.TRY_TO_BUY
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer:ProtocolBuffer, value:Any?):Unit {
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		protocolBuffer.buffer.writeInt((value as AndroidCardSpecialOfferAction).ordinal)
	}
}
