/*
 * Reads and writes a Vector4D as four consecutive floats and needs no other codecs, so init does
 * nothing.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.resources.map.types.Vector4D

class CodecVector4D : ICodec {

	override fun init(protocol: IProtocol) {
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val result = Vector4D()
		// Components go in the order w, x, y, z, with w first. Encode writes the same order, and
		// changing either side alone would shift every value by one slot.
		result.w = protocolBuffer.buffer.readFloat()
		result.x = protocolBuffer.buffer.readFloat()
		result.y = protocolBuffer.buffer.readFloat()
		result.z = protocolBuffer.buffer.readFloat()

		return result
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val t = (obj as Vector4D)
		protocolBuffer.buffer.writeFloat(t.w)
		protocolBuffer.buffer.writeFloat(t.x)
		protocolBuffer.buffer.writeFloat(t.y)
		protocolBuffer.buffer.writeFloat(t.z)
	}
}
