/*
 * Converts a RocketLauncherSfxCC effects bundle to and from a ProtocolBuffer by handing each of
 * its fourteen fields to a codec obtained from the protocol. init must run first, because it fills
 * the lateinit codec fields that decode and encode read; calling either one earlier throws
 * UninitializedPropertyAccessException. decode and encode walk the fields in one fixed order, and
 * that order is the wire layout, so the two must change together. No lengths or field tags are
 * written here: the stream is just the sub-codecs' outputs placed one after another.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxCC

class CodecRocketLauncherSfxCC : ICodec {

	/**
	 * There is one codec per field, named codec_ plus the field name, rather than one per type.
	 * Eight of these fields hold a SoundResource codec and three hold a TextureResource codec.
	 */
	lateinit var codec_aimingCompleteSound: ICodec
	lateinit var codec_aimingSound: ICodec
	lateinit var codec_explosionMarkTexture: ICodec
	lateinit var codec_explosionTexture: ICodec
	lateinit var codec_leftHitSounds: ICodec
	lateinit var codec_leftShotSounds: ICodec
	lateinit var codec_lightingSFXEntity: ICodec
	lateinit var codec_particleEffects: ICodec
	lateinit var codec_rightHitSounds: ICodec
	lateinit var codec_rightShotSounds: ICodec
	lateinit var codec_rocketFlameTexture: ICodec
	lateinit var codec_rocketFlightSound: ICodec
	lateinit var codec_rocketSmokeTexture: ICodec
	lateinit var codec_targetLostSound: ICodec

	/**
	 * Looks up every sub-codec by its resource or entity class, passing false as the second
	 * TypeCodecInfo argument in all fourteen lookups. A new field needs a lookup here plus a step
	 * at the same position in both decode and encode.
	 */
	override fun init(protocol: IProtocol) {
		this.codec_aimingCompleteSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_aimingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_explosionMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		// explosionTexture is the only field using the multiframe texture type; the other three
		// textures use plain TextureResource, so mixing up these codecs would misread the stream.
		this.codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		this.codec_leftHitSounds = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_leftShotSounds = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		this.codec_particleEffects = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, false))
		this.codec_rightHitSounds = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_rightShotSounds = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_rocketFlameTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		this.codec_rocketFlightSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_rocketSmokeTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		this.codec_targetLostSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
	}

	/**
	 * Each sub-codec starts reading where the previous one stopped, so reading fields in a
	 * different order than encode wrote them shifts every later field onto the wrong bytes.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = RocketLauncherSfxCC()

		// Each result is cast with as, so a sub-codec returning null or another type throws at
		// that field instead of storing a wrong value.
		cc.aimingCompleteSound = codec_aimingCompleteSound.decode(protocolBuffer) as  SoundResource
		cc.aimingSound = codec_aimingSound.decode(protocolBuffer) as  SoundResource
		cc.explosionMarkTexture = codec_explosionMarkTexture.decode(protocolBuffer) as  TextureResource
		cc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as  MultiframeTextureResource
		cc.leftHitSounds = codec_leftHitSounds.decode(protocolBuffer) as  SoundResource
		cc.leftShotSounds = codec_leftShotSounds.decode(protocolBuffer) as  SoundResource
		cc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as  LightingSFXEntity
		cc.particleEffects = codec_particleEffects.decode(protocolBuffer) as  ParticleEffectsEntity
		cc.rightHitSounds = codec_rightHitSounds.decode(protocolBuffer) as  SoundResource
		cc.rightShotSounds = codec_rightShotSounds.decode(protocolBuffer) as  SoundResource
		cc.rocketFlameTexture = codec_rocketFlameTexture.decode(protocolBuffer) as  TextureResource
		cc.rocketFlightSound = codec_rocketFlightSound.decode(protocolBuffer) as  SoundResource
		cc.rocketSmokeTexture = codec_rocketSmokeTexture.decode(protocolBuffer) as  TextureResource
		cc.targetLostSound = codec_targetLostSound.decode(protocolBuffer) as  SoundResource
		return cc
	}

	/**
	 * Writes the fields in the same order decode reads them. A null obj is rejected before
	 * anything is written, leaving the buffer unchanged.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}

		// A non-null object of another class also throws here, before any bytes reach the buffer.
		val cc = obj as RocketLauncherSfxCC
		codec_aimingCompleteSound.encode(protocolBuffer, cc.aimingCompleteSound)
		codec_aimingSound.encode(protocolBuffer, cc.aimingSound)
		codec_explosionMarkTexture.encode(protocolBuffer, cc.explosionMarkTexture)
		codec_explosionTexture.encode(protocolBuffer, cc.explosionTexture)
		codec_leftHitSounds.encode(protocolBuffer, cc.leftHitSounds)
		codec_leftShotSounds.encode(protocolBuffer, cc.leftShotSounds)
		codec_lightingSFXEntity.encode(protocolBuffer, cc.lightingSFXEntity)
		codec_particleEffects.encode(protocolBuffer, cc.particleEffects)
		codec_rightHitSounds.encode(protocolBuffer, cc.rightHitSounds)
		codec_rightShotSounds.encode(protocolBuffer, cc.rightShotSounds)
		codec_rocketFlameTexture.encode(protocolBuffer, cc.rocketFlameTexture)
		codec_rocketFlightSound.encode(protocolBuffer, cc.rocketFlightSound)
		codec_rocketSmokeTexture.encode(protocolBuffer, cc.rocketSmokeTexture)
		// targetLostSound goes last on the wire, matching the final read in decode.
		codec_targetLostSound.encode(protocolBuffer, cc.targetLostSound)
	}
}
