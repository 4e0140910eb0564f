/*
 * Turns RicochetSFXCC objects into ProtocolBuffer data and back by handing each of its ten
 * properties to a codec that the protocol supplies for that property's type. init must run first,
 * because the lateinit codec fields throw UninitializedPropertyAccessException if they are read
 * before being assigned. decode and encode visit the properties in the same fixed order, so the
 * wire layout is each field codec's output placed back to back.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet.RicochetSFXCC

/**
 * Keeps no state beyond the codec references, so one instance can serve every RicochetSFXCC value
 * once init has run.
 */
class CodecRicochetSFXCC : ICodec {

    /**
     * Each field holds the codec for one RicochetSFXCC property. Properties of the same type, such
     * as the three MultiframeTextureResource ones, still get their own field.
     */
    lateinit var codec_bumpFlashTexture: ICodec
    lateinit var codec_explosionSound: ICodec
    lateinit var codec_explosionTexture: ICodec
    lateinit var codec_lightingSFXEntity: ICodec
    lateinit var codec_particleEffects: ICodec
    lateinit var codec_ricochetSound: ICodec
    lateinit var codec_shotFlashTexture: ICodec
    lateinit var codec_shotSound: ICodec
    lateinit var codec_shotTexture: ICodec
    lateinit var codec_tailTrailTexutre: ICodec

    override fun init(@NotNull protocol: IProtocol) {
        codec_bumpFlashTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        // particleEffects is the only property requested with the nullable flag set to true. This
        // matches the ParticleEffectsEntity? cast in decode and lets encode pass a null value.
        codec_particleEffects = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
        codec_ricochetSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_shotFlashTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_shotTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_tailTrailTexutre = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    override fun decode(@NotNull protocolBuffer: ProtocolBuffer): Any {
        // Properties are read in alphabetical order of their names, the same order encode writes
        // them. Changing the order on one side only would misalign every field that follows.
        val sfxcc: RicochetSFXCC = RicochetSFXCC()
        sfxcc.bumpFlashTexture = codec_bumpFlashTexture.decode(protocolBuffer) as MultiframeTextureResource
        sfxcc.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
        sfxcc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
        sfxcc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        // This cast is nullable because the codec was fetched as nullable and can return null
        // here.
        sfxcc.particleEffects = codec_particleEffects.decode(protocolBuffer) as ParticleEffectsEntity?
        sfxcc.ricochetSound = codec_ricochetSound.decode(protocolBuffer) as SoundResource
        sfxcc.shotFlashTexture = codec_shotFlashTexture.decode(protocolBuffer) as TextureResource
        sfxcc.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
        sfxcc.shotTexture = codec_shotTexture.decode(protocolBuffer) as MultiframeTextureResource
        sfxcc.tailTrailTexutre = codec_tailTrailTexutre.decode(protocolBuffer) as TextureResource
        return sfxcc
    }

    override fun encode(@NotNull protocolBuffer: ProtocolBuffer, @Nullable `object`: Any?) {
        // A null top-level object is rejected with an exception before anything is written, so no
        // partial data reaches the buffer.
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // Any object that is not a RicochetSFXCC fails here with a ClassCastException, still
        // before any bytes are written.
        val sfxcc: RicochetSFXCC = `object` as RicochetSFXCC
        codec_bumpFlashTexture.encode(protocolBuffer, sfxcc.bumpFlashTexture)
        codec_explosionSound.encode(protocolBuffer, sfxcc.explosionSound)
        codec_explosionTexture.encode(protocolBuffer, sfxcc.explosionTexture)
        codec_lightingSFXEntity.encode(protocolBuffer, sfxcc.lightingSFXEntity)
        codec_particleEffects.encode(protocolBuffer, sfxcc.particleEffects)
        codec_ricochetSound.encode(protocolBuffer, sfxcc.ricochetSound)
        codec_shotFlashTexture.encode(protocolBuffer, sfxcc.shotFlashTexture)
        codec_shotSound.encode(protocolBuffer, sfxcc.shotSound)
        codec_shotTexture.encode(protocolBuffer, sfxcc.shotTexture)
        codec_tailTrailTexutre.encode(protocolBuffer, sfxcc.tailTrailTexutre)
    }
}
