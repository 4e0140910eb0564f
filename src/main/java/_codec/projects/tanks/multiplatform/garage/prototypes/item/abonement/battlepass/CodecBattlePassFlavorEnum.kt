/*
 * Converts BattlePassFlavorEnum values to and from an integer code. encode writes the constant's
 * ordinal, and decode maps 0 to ORDINARY and 1 to EVENT. The two agree only while the enum keeps
 * that declaration order.
 */
package _codec.projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum

class CodecBattlePassFlavorEnum : ICodec {
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val enumId = protocolBuffer.buffer.readInt()
		// Codes outside 0 and 1, such as 2 or -1, throw instead of falling back to a default
		// constant.
		return when (enumId) {
			0 -> BattlePassFlavorEnum.ORDINARY
			1 -> BattlePassFlavorEnum.EVENT
			else -> throw Exception("Enum item not found for code $enumId")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if(obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		var enumVal = obj as BattlePassFlavorEnum
		protocolBuffer.buffer.writeInt(enumVal.ordinal)
	}
}
