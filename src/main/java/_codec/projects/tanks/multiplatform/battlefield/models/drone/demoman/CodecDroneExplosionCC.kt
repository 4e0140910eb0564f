/*
 * Serializes and deserializes a DroneExplosionCC by passing its single explosion texture field to
 * a codec that init fetches from the protocol. init must run before decode or encode, because the
 * lateinit codec field is only assigned there and reading it earlier throws.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.drone.demoman

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import projects.tanks.multiplatform.battlefield.models.drone.demoman.DroneExplosionCC

class CodecDroneExplosionCC : ICodec {
	lateinit var codec_explosionTexture: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any = DroneExplosionCC().apply {
		explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
		// Null is rejected rather than written, so optional values have to be handled before this
		// codec is reached.
		if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val value = optional as DroneExplosionCC
		
		codec_explosionTexture.encode(protocolBuffer, value.explosionTexture)
	}
}
