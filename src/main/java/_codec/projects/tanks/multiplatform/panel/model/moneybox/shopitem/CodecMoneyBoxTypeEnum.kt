/*
 * Converts MoneyBoxTypeEnum to and from an int code: STANDARD is 0, SECRET 1 and EVENT 2 when
 * decoding.
 */
package _codec.projects.tanks.multiplatform.panel.model.moneybox.shopitem

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum

class CodecMoneyBoxTypeEnum : ICodec{
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Codes outside 0 to 2 throw rather than falling back to a value.
		when(val code = protocolBuffer.buffer.readInt()) {
			0 -> return MoneyBoxTypeEnum.STANDARD
			1 -> return MoneyBoxTypeEnum.SECRET
			2 -> return MoneyBoxTypeEnum.EVENT
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// Uses the ordinal, which agrees with decode only while the enum keeps that order.
		protocolBuffer.buffer.writeInt((`object` as MoneyBoxTypeEnum).ordinal)
	}
}
