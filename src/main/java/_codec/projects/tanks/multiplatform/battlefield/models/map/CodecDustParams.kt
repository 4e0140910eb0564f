/*
 * Converts DustParams to and from a ProtocolBuffer as four floats, then a
 * MultiframeTextureResource, then one more float, in the same order both ways. The texture goes
 * through a codec looked up in init, so init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.map

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import projects.tanks.multiplatform.battlefield.models.map.DustParams

open class CodecDustParams : ICodec {
	
	lateinit var codec_dustParticle : ICodec

	override fun init(protocol : IProtocol) {
		codec_dustParticle = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		var res = DustParams()
		res.alpha = protocolBuffer.buffer.readFloat()
		res.density = protocolBuffer.buffer.readFloat()
		res.dustFarDistance = protocolBuffer.buffer.readFloat()
		res.dustNearDistance = protocolBuffer.buffer.readFloat()
		// The particle texture sits between dustNearDistance and dustSize, so however many bytes
		// its codec reads decides where dustSize is read from.
		res.dustParticle = codec_dustParticle.decode(protocolBuffer) as MultiframeTextureResource
		res.dustSize = protocolBuffer.buffer.readFloat()
		return res
	}

	override fun encode(protocolBuffer : ProtocolBuffer, value : Any?) {
		// A null value throws before anything is written, so the buffer stays as it was.
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = value as DustParams
		protocolBuffer.buffer.writeFloat(obj.alpha)

		protocolBuffer.buffer.writeFloat(obj.density)

		protocolBuffer.buffer.writeFloat(obj.dustFarDistance)

		protocolBuffer.buffer.writeFloat(obj.dustNearDistance)

		codec_dustParticle.encode(protocolBuffer, obj.dustParticle)

		protocolBuffer.buffer.writeFloat(obj.dustSize)

	}
}
