/*
 * Converts DynamicShadowParams to and from a ProtocolBuffer as five primitives, floats and ints,
 * read and written straight on the buffer. No nested codecs are needed, which is why init does
 * nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.map

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.map.DynamicShadowParams

open class CodecDynamicShadowParams : ICodec {

	override fun init(protocol : IProtocol) {
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		var res = DynamicShadowParams()
		res.angleX = protocolBuffer.buffer.readFloat()
		res.angleZ = protocolBuffer.buffer.readFloat()
		// The colours are ints while the angles and intensity are floats. The read type at each
		// position must match the write type in encode, or the bits are reinterpreted.
		res.lightColor = protocolBuffer.buffer.readInt()
		res.lightIntensity = protocolBuffer.buffer.readFloat()
		res.shadowColor = protocolBuffer.buffer.readInt()
		return res
	}

	override fun encode(protocolBuffer : ProtocolBuffer, value : Any?) {
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = value as DynamicShadowParams
		protocolBuffer.buffer.writeFloat(obj.angleX)

		protocolBuffer.buffer.writeFloat(obj.angleZ)

		protocolBuffer.buffer.writeInt(obj.lightColor)

		protocolBuffer.buffer.writeFloat(obj.lightIntensity)

		protocolBuffer.buffer.writeInt(obj.shadowColor)

	}
}
