/*
 * Converts an EffectSFXRecordCC to and from the protocol buffer as three fields in a fixed order:
 * beam texture, a 32-bit integer tag, then star texture. Decode and encode must keep this same
 * order, since the fields are written one after another with no markers between them.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.activationsfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.effects.activationsfx.EffectSFXRecordCC

class CodecEffectSFXRecordCC : ICodec {
	lateinit var codec_beam: ICodec
	lateinit var codec_star: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_beam = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		// Each texture field gets its own codec field, even though both are requested with
		// identical type info.
		codec_star = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any = EffectSFXRecordCC().apply {
		beam = codec_beam.decode(protocolBuffer) as TextureResource
		// The tag is read straight from the underlying buffer instead of through a codec, so it
		// sits as four bytes between the two textures.
		effectTag = protocolBuffer.buffer.readInt()
		star = codec_star.decode(protocolBuffer) as TextureResource
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
		if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val value = optional as EffectSFXRecordCC
		
		codec_beam.encode(protocolBuffer, value.beam)
		protocolBuffer.buffer.writeInt(value.effectTag)
		codec_star.encode(protocolBuffer, value.star)
	}
}
