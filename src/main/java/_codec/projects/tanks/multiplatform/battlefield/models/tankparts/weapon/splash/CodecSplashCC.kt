/*
 * Encodes and decodes a SplashCC as exactly four floats in a fixed order, with no nested codecs
 * and therefore an empty init.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC

class CodecSplashCC : ICodec {
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = SplashCC()
		// This order is the wire layout: impactForce comes first and splashDamageRadius last, and
		// encode writes them in the same sequence.
		cc.impactForce = protocolBuffer.buffer.readFloat()
		cc.minSplashDamagePercent = protocolBuffer.buffer.readFloat()
		cc.radiusOfMaxSplashDamage = protocolBuffer.buffer.readFloat()
		cc.splashDamageRadius = protocolBuffer.buffer.readFloat()
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null)
			// Null cannot be written, so callers must avoid passing it; the message points to the
			// @ProtocolOptional annotation instead.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		obj as SplashCC
		protocolBuffer.buffer.writeFloat(obj.impactForce)
		protocolBuffer.buffer.writeFloat(obj.minSplashDamagePercent)
		protocolBuffer.buffer.writeFloat(obj.radiusOfMaxSplashDamage)
		protocolBuffer.buffer.writeFloat(obj.splashDamageRadius)
	}
}
