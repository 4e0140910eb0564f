/*
 * Moves a SplashParams to and from the buffer as seven floats in one fixed order, with no
 * delegated codecs, so init does nothing. It shares the package with the SplashCC codec and has
 * overlapping names such as minSplashDamagePercent. Its layout is separate, though: it has three
 * more fields, and the impact force sits last as splashImpactForce rather than first. Bytes
 * written by one of these codecs therefore cannot be decoded by the other.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams

class CodecSplashParams : ICodec {
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val params = SplashParams()
		// Fields are read in this exact sequence, so inserting a field anywhere shifts every value
		// after it on both the encode and decode sides.
		params.criticalSplashDamageRadius = protocolBuffer.buffer.readFloat()
		params.firstDiminutionSplashDamagePercent = protocolBuffer.buffer.readFloat()
		params.minSplashDamagePercent = protocolBuffer.buffer.readFloat()
		params.radiusOfFirstDiminutionSplashDamage = protocolBuffer.buffer.readFloat()
		params.radiusOfMaxSplashDamage = protocolBuffer.buffer.readFloat()
		params.splashDamageRadius = protocolBuffer.buffer.readFloat()
		params.splashImpactForce = protocolBuffer.buffer.readFloat()
		return params
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null)
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// Input that is not a SplashParams throws ClassCastException here, before any float is
		// written.
		obj as SplashParams
		protocolBuffer.buffer.writeFloat(obj.criticalSplashDamageRadius)
		protocolBuffer.buffer.writeFloat(obj.firstDiminutionSplashDamagePercent)
		protocolBuffer.buffer.writeFloat(obj.minSplashDamagePercent)
		protocolBuffer.buffer.writeFloat(obj.radiusOfFirstDiminutionSplashDamage)
		protocolBuffer.buffer.writeFloat(obj.radiusOfMaxSplashDamage)
		protocolBuffer.buffer.writeFloat(obj.splashDamageRadius)
		protocolBuffer.buffer.writeFloat(obj.splashImpactForce)
	}
}
