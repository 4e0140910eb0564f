/*
 * Serializes a SmokyCC as five values read and written straight on the buffer in a fixed order:
 * four floats, plus one int, maxRicochetCount, in second place. No nested codecs are needed, so
 * init is empty.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.SmokyCC

class CodecSmokyCC : ICodec {
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = SmokyCC()
		cc.maxRicochetAngle = protocolBuffer.buffer.readFloat()
		// This is the only int in the sequence; reading it with the wrong type would misread every
		// field after it.
		cc.maxRicochetCount = protocolBuffer.buffer.readInt()
		cc.shellRadius = protocolBuffer.buffer.readFloat()
		cc.shotRange = protocolBuffer.buffer.readFloat()
		cc.speed = protocolBuffer.buffer.readFloat()
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null)
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		obj as SmokyCC
		// The write order matches decode exactly, which is what lets a value round-trip.
		protocolBuffer.buffer.writeFloat(obj.maxRicochetAngle)
		protocolBuffer.buffer.writeInt(obj.maxRicochetCount)
		protocolBuffer.buffer.writeFloat(obj.shellRadius)
		protocolBuffer.buffer.writeFloat(obj.shotRange)
		protocolBuffer.buffer.writeFloat(obj.speed)
	}
}
