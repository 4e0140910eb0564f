/*
 * Reads and writes HullEngineType as an integer code, with no state and nothing to set up in init.
 * encode sends the ordinal, and decode maps 0 to TRACKED and 1 to HOVER, so this table must match
 * the enum's declaration order.
 */
package _codec.projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor.HullEngineType

class CodecHullEngineType : ICodec {
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val enumId = protocolBuffer.buffer.readInt()
		return when (enumId) {
			0 -> HullEngineType.TRACKED
			1 -> HullEngineType.HOVER
			else -> throw Exception("Enum item not found for code $enumId")
		}
	}

	/**
	 * A null value throws here, so nothing at all is written for it.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if(obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		var enumVal = obj as HullEngineType
		protocolBuffer.buffer.writeInt(enumVal.ordinal)
	}
}
