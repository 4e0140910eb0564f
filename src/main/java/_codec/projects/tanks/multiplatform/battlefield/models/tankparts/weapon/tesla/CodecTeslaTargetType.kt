/*
 * Converts the tesla target type enum to and from one int on the wire. Encode writes the
 * constant's ordinal, while decode maps 0 to TANK and 1 to GLOBE_LIGHTNING by hand, so the two
 * agree only while the enum declares TANK first and GLOBE_LIGHTNING second.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class CodecTeslaTargetType : ICodec {
	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		var `val` : Int = protocolBuffer.buffer.readInt()
		when (`val`) {
			0 -> {
				return projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTargetType.TANK
			}
			1 -> {
				return projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTargetType.GLOBE_LIGHTNING
			}
			else -> {
				// Any other int, such as 2 or -1, throws here instead of falling back to a
				// default.
				throw java.lang.Exception("Enum item not found for code " + `val`);
			}
		}
	}
	
	override fun encode(protocolBuffer : ProtocolBuffer , value : Any?) {
		if (value == null) {
			throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.");
		}
		var `val` : projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTargetType = (value as projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTargetType);
		// Ordinal order is what makes the value readable by decode above.
		var index : Int = `val`.ordinal;
		protocolBuffer.buffer.writeInt(index);
	}
	
	override fun init(protocol : IProtocol) {
	}
}
