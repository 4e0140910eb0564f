/*
 * Maps LodType to and from one int code; it uses no other codec, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.lodlevel

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodType

class CodecLodType : ICodec {
	override fun init(protocol: IProtocol) {}

	/**
	 * Any other int, such as 2 or -1, throws instead of falling back to a default.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any = when (val code = protocolBuffer.buffer.readInt()) {
		0 -> LodType.HIGH_DETAILS
		1 -> LodType.LOW_DETAILS
		else -> throw Exception("Enum item not found for code $code")
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val value: LodType = obj as LodType
		// Decode maps 0 to HIGH_DETAILS and 1 to LOW_DETAILS, so a round trip holds only while
		// those are their ordinals.
		protocolBuffer.buffer.writeInt(value.ordinal)
	}
}
