/*
 * Converts a ShaftShootSFXCC to and from a protocol buffer as nine fields, each handled by its own
 * sub-codec fetched from the protocol. init must run before decode or encode, or the first access
 * to a lateinit codec field throws. decode and encode walk the fields in the same fixed order, so
 * the buffer layout relies on both sides keeping that order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.ShaftShootSFXCC

public class CodecShaftShootSFXCC : ICodec {
	public lateinit var codec_explosionSound : ICodec
	
	public lateinit var codec_explosionTexture : ICodec
	
	public lateinit var codec_hitMarkTexture : ICodec
	
	public lateinit var codec_lightingSFXEntity : ICodec
	
	public lateinit var codec_muzzleFlashTexture : ICodec
	
	public lateinit var codec_shotSound : ICodec
	
	public lateinit var codec_targetingSound : ICodec
	
	public lateinit var codec_trailTexture : ICodec
	
	public lateinit var codec_zoomModeSound : ICodec
	
	/**
	 * Makes nine lookups, one per field, each with the same false flag: four SoundResource, two
	 * MultiframeTextureResource, two TextureResource and one LightingSFXEntity.
	 */
	public override fun init(protocol : IProtocol) {
		this.codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		this.codec_hitMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		this.codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		this.codec_muzzleFlashTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		this.codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_targetingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_trailTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		this.codec_zoomModeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
	}
	
	/**
	 * Builds an empty ShaftShootSFXCC and fills it field by field, with each sub-codec reading its
	 * own bytes in turn, so reordering these lines would misread every field after the change.
	 */
	public override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		val sfxcc = ShaftShootSFXCC()
		// Each cast throws ClassCastException if a sub-codec returns a different type.
		sfxcc.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
		sfxcc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.hitMarkTexture = codec_hitMarkTexture.decode(protocolBuffer) as TextureResource
		sfxcc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
		sfxcc.muzzleFlashTexture = codec_muzzleFlashTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
		sfxcc.targetingSound = codec_targetingSound.decode(protocolBuffer) as SoundResource
		sfxcc.trailTexture = codec_trailTexture.decode(protocolBuffer) as TextureResource
		sfxcc.zoomModeSound = codec_zoomModeSound.decode(protocolBuffer) as SoundResource
		return sfxcc
	}
	
	public override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?) {
		// A null object is rejected with an exception, since no presence marker is written here.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// A non-null object of another type fails here before anything is written to the buffer.
		val sfxcc = obj as ShaftShootSFXCC
		// Write order must mirror decode; swapping shotSound and targetingSound here would make
		// the decoder assign each sound to the other's field.
		codec_explosionSound.encode(protocolBuffer, sfxcc.explosionSound)
		codec_explosionTexture.encode(protocolBuffer, sfxcc.explosionTexture)
		codec_hitMarkTexture.encode(protocolBuffer, sfxcc.hitMarkTexture)
		codec_lightingSFXEntity.encode(protocolBuffer, sfxcc.lightingSFXEntity)
		codec_muzzleFlashTexture.encode(protocolBuffer, sfxcc.muzzleFlashTexture)
		codec_shotSound.encode(protocolBuffer, sfxcc.shotSound)
		codec_targetingSound.encode(protocolBuffer, sfxcc.targetingSound)
		codec_trailTexture.encode(protocolBuffer, sfxcc.trailTexture)
		codec_zoomModeSound.encode(protocolBuffer, sfxcc.zoomModeSound)
	}
}
