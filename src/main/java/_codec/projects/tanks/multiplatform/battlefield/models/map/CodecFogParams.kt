/*
 * Converts FogParams to and from a ProtocolBuffer as a float, an int colour and two floats, read
 * and written directly on the buffer in the same order; no other codecs are needed, so init is
 * empty.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.map

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.map.FogParams

open class CodecFogParams : ICodec {

	override fun init(protocol : IProtocol) {
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		var res = FogParams()
		res.alpha = protocolBuffer.buffer.readFloat()
		res.color = protocolBuffer.buffer.readInt()
		// farLimit comes before nearLimit on the wire, and both methods must keep that order.
		res.farLimit = protocolBuffer.buffer.readFloat()
		res.nearLimit = protocolBuffer.buffer.readFloat()
		return res
	}

	override fun encode(protocolBuffer : ProtocolBuffer, value : Any?) {
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = value as FogParams
		protocolBuffer.buffer.writeFloat(obj.alpha)

		protocolBuffer.buffer.writeInt(obj.color)

		protocolBuffer.buffer.writeFloat(obj.farLimit)

		protocolBuffer.buffer.writeFloat(obj.nearLimit)

	}
}
