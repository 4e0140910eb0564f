/*
 * Reads and writes TurretControlType as one int in the protocol buffer; it needs no other codecs,
 * so init does nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.tank.commands

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType

class CodecTurretControlType : ICodec {

	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val code: Int = protocolBuffer.getBuffer().readInt()
		var item: TurretControlType? = null
		// Any code outside 0 to 2 throws; for example, 3 gives "Enum item not found for code 3".
		when (code) {
			0 -> item = TurretControlType.ROTATION_DIRECTION
			1 -> item = TurretControlType.TARGET_ANGLE_LOCAL
			2 -> item = TurretControlType.TARGET_ANGLE_WORLD
			else -> throw Exception("Enum item not found for code $code")
		}
		return item
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			// Writes the ordinal, which matches the decode table only while the enum is declared
			// in that same order.
			protocolBuffer.getBuffer().writeInt((value as TurretControlType).ordinal)
		}
	}

}
