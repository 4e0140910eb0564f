/*
 * Reads and writes TurretMechanism as an integer code. encode writes the ordinal, and decode maps
 * 0 to ROTATING_TURRET and 1 to ELEVATING_BARREL, so both rely on that declaration order in the
 * enum.
 */
package _codec.projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon.TurretMechanism

class CodecTurretMechanism : ICodec {
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val enumId = protocolBuffer.buffer.readInt()
		// Any other integer throws rather than returning a default.
		return when (enumId) {
			0 -> TurretMechanism.ROTATING_TURRET
			1 -> TurretMechanism.ELEVATING_BARREL
			else -> throw Exception("Enum item not found for code $enumId")
		}
	}

	/**
	 * Null is rejected before the cast, so it never reaches writeInt.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if(obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		var enumVal = obj as TurretMechanism
		protocolBuffer.buffer.writeInt(enumVal.ordinal)
	}
}
