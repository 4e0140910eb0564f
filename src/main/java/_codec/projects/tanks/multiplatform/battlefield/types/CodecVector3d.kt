/*
 * Reads and writes a Vector3d as three floats in x, y, z order; it has no nested codecs, so init
 * is empty.
 */
package _codec.projects.tanks.multiplatform.battlefield.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.types.Vector3d

class CodecVector3d : ICodec {

	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = Vector3d()
		res.x = protocolBuffer.getBuffer().readFloat()
		res.y = protocolBuffer.getBuffer().readFloat()
		res.z = protocolBuffer.getBuffer().readFloat()
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// A null vector throws instead of being written, so a field that may be absent has to be
		// marked optional, as the message says.
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			val obj = value as Vector3d
			protocolBuffer.getBuffer().writeFloat(obj.x)
			protocolBuffer.getBuffer().writeFloat(obj.y)
			protocolBuffer.getBuffer().writeFloat(obj.z)
		}
	}

}
