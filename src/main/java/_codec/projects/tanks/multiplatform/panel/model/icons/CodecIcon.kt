/*
 * Writes an Icon as its ordinal in a raw int and maps that int back to a constant on decode.
 */
package _codec.projects.tanks.multiplatform.panel.model.icons

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.icons.Icon

class CodecIcon : ICodec {
	
	
	override fun init(protocol: IProtocol) {
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if(value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val realObject = value as Icon
		protocolBuffer.buffer.writeInt(realObject.ordinal)
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val enumCount:Int = protocolBuffer.buffer.readInt()
		// The codes are hard-coded here, so they match encode only while CRYSTAL, STAR and SHARD
		// hold ordinals 0, 1 and 2; any other int throws.
		return when (enumCount) {
			0 -> Icon.CRYSTAL
			1 -> Icon.STAR
			2 -> Icon.SHARD
			else -> throw Exception("Enum item not found for code $enumCount")
		}
	}
	
}
