/*
 * Converts ShotgunSFXCC, the shotgun's effect textures, sounds and lighting, to and from the
 * protocol buffer by handing each field to a codec obtained from the protocol. init must run
 * before decode or encode, because it fills the lateinit codec fields, and using them earlier
 * throws UninitializedPropertyAccessException. decode and encode walk the same ten fields in the
 * same alphabetical order, and that order is the wire layout, so adding, removing or reordering a
 * field means editing init, decode and encode together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC

class CodecShotgunSFXCC : ICodec {
	/**
	 * One codec per field; several are built from identical type info, for example three for
	 * SoundResource, but each field keeps its own so every line in decode and encode names its own
	 * codec.
	 */
	lateinit var codec_explosionMarkTextures: ICodec
	lateinit var codec_lightingSFXEntity: ICodec
	lateinit var codec_magazineReloadSound: ICodec
	lateinit var codec_pelletTrailTexture: ICodec
	lateinit var codec_reloadSound: ICodec
	lateinit var codec_shotAcrossTexture: ICodec
	lateinit var codec_shotAlongTexture: ICodec
	lateinit var codec_shotSound: ICodec
	lateinit var codec_smokeTexture: ICodec
	lateinit var codec_sparkleTexture: ICodec

	override fun init(protocol: IProtocol) {
		// The list codec wraps a TextureResource element codec, so explosionMarkTextures travels
		// as a list of textures, unlike the single TextureResource fields below.
		codec_explosionMarkTextures = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TextureResource::class, false), false))
		codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		codec_magazineReloadSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_pelletTrailTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_reloadSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_shotAcrossTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_shotAlongTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_smokeTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_sparkleTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Each nested decode consumes its part of the buffer in turn, so these reads must stay in
		// step with the writes in encode; the List cast checks only that a list came back, not its
		// element type.
		val explosionMarkTextures = codec_explosionMarkTextures.decode(protocolBuffer) as List<TextureResource>
		val lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
		val magazineReloadSound = codec_magazineReloadSound.decode(protocolBuffer) as SoundResource
		val pelletTrailTexture = codec_pelletTrailTexture.decode(protocolBuffer) as TextureResource
		val reloadSound = codec_reloadSound.decode(protocolBuffer) as SoundResource
		val shotAcrossTexture = codec_shotAcrossTexture.decode(protocolBuffer) as MultiframeTextureResource
		val shotAlongTexture = codec_shotAlongTexture.decode(protocolBuffer) as MultiframeTextureResource
		val shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
		val smokeTexture = codec_smokeTexture.decode(protocolBuffer) as MultiframeTextureResource
		val sparkleTexture = codec_sparkleTexture.decode(protocolBuffer) as TextureResource
		return ShotgunSFXCC(
				explosionMarkTextures = explosionMarkTextures,
				lightingSFXEntity = lightingSFXEntity,
				magazineReloadSound = magazineReloadSound,
				pelletTrailTexture = pelletTrailTexture,
				reloadSound = reloadSound,
				shotAcrossTexture = shotAcrossTexture,
				shotAlongTexture = shotAlongTexture,
				shotSound = shotSound,
				smokeTexture = smokeTexture,
				sparkleTexture = sparkleTexture,
				)
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is refused before the cast because this codec writes no presence marker for the
		// whole object.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val castedObj = obj as ShotgunSFXCC
		// Writes mirror the reads in decode one for one; writing a field in another position would
		// shift every later field when the buffer is decoded.
		codec_explosionMarkTextures.encode(protocolBuffer, castedObj.explosionMarkTextures)
		codec_lightingSFXEntity.encode(protocolBuffer, castedObj.lightingSFXEntity)
		codec_magazineReloadSound.encode(protocolBuffer, castedObj.magazineReloadSound)
		codec_pelletTrailTexture.encode(protocolBuffer, castedObj.pelletTrailTexture)
		codec_reloadSound.encode(protocolBuffer, castedObj.reloadSound)
		codec_shotAcrossTexture.encode(protocolBuffer, castedObj.shotAcrossTexture)
		codec_shotAlongTexture.encode(protocolBuffer, castedObj.shotAlongTexture)
		codec_shotSound.encode(protocolBuffer, castedObj.shotSound)
		codec_smokeTexture.encode(protocolBuffer, castedObj.smokeTexture)
		codec_sparkleTexture.encode(protocolBuffer, castedObj.sparkleTexture)
	}

}
