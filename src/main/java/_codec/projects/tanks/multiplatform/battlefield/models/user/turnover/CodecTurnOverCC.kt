/*
 * Reads and writes a TurnOverCC as two ints, angle then suicideTimerMs. It uses no nested codecs,
 * so init has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.turnover

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.turnover.TurnOverCC

class CodecTurnOverCC : ICodec {

	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = TurnOverCC()
		res.angle = protocolBuffer.getBuffer().readInt()
		res.suicideTimerMs = protocolBuffer.getBuffer().readInt()
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// A null value throws rather than writing anything, and encode keeps the same field order
		// as decode, which the reading side relies on.
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			val obj = value as TurnOverCC
			protocolBuffer.getBuffer().writeInt(obj.angle)
			protocolBuffer.getBuffer().writeInt(obj.suicideTimerMs)
		}
	}

}
