/*
 * Converts MoneyBoxNoveltyEnum to and from an int code, with CURRENT as 0 and PREVIOUS as 1 in
 * decode.
 */
package _codec.projects.tanks.multiplatform.panel.model.moneybox.shopitem

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxNoveltyEnum

class CodecMoneyBoxNoveltyEnum : ICodec{
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		when(val code = protocolBuffer.buffer.readInt()) {
			0 -> return MoneyBoxNoveltyEnum.CURRENT
			1 -> return MoneyBoxNoveltyEnum.PREVIOUS
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// Writing the ordinal keeps the code in step with decode only while CURRENT and PREVIOUS
		// stay declared in that order.
		protocolBuffer.buffer.writeInt((`object` as MoneyBoxNoveltyEnum).ordinal)
	}
}
