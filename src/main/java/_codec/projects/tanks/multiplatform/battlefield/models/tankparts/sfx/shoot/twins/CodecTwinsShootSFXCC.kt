/*
 * Converts a TwinsShootSFXCC to and from a ProtocolBuffer by handing each of its eight fields to
 * its own sub-codec. `init` must run first, because it looks up every sub-codec from the IProtocol
 * and stores it in a lateinit field that `decode` and `encode` then read. Both methods walk the
 * fields in one fixed order, so the sequence `encode` writes is the sequence `decode` expects.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.TwinsShootSFXCC

public class CodecTwinsShootSFXCC : ICodec {
    /**
     * Each `codec_` field holds the sub-codec for the matching TwinsShootSFXCC property, and
     * reading any of them before `init` has run throws UninitializedPropertyAccessException.
     */
    lateinit var codec_explosionSound: ICodec

    lateinit var codec_explosionTexture: ICodec

    lateinit var codec_hitMarkTexture: ICodec

    lateinit var codec_lightingSFXEntity: ICodec

    lateinit var codec_muzzleFlashTexture: ICodec

    lateinit var codec_particleEffects: ICodec

    lateinit var codec_shotSound: ICodec

    lateinit var codec_shotTexture: ICodec

    override fun init(protocol: IProtocol) {
        // The second TypeCodecInfo argument is true only for explosionSound and particleEffects,
        // which are the two fields that `decode` casts to nullable types; every other field is
        // looked up with false.
        codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
        codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_hitMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        // muzzleFlashTexture and hitMarkTexture have the same TextureResource type and flag, but
        // each still gets its own lookup and field.
        codec_muzzleFlashTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_particleEffects = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
        codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_shotTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val _res = TwinsShootSFXCC()
        // Reads follow the same order as the writes in `encode`, so moving a line here without
        // moving its partner there shifts every later field onto the wrong data.
        _res.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource?
        _res.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
        _res.hitMarkTexture = codec_hitMarkTexture.decode(protocolBuffer) as TextureResource
        _res.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        _res.muzzleFlashTexture = codec_muzzleFlashTexture.decode(protocolBuffer) as TextureResource
        _res.particleEffects = codec_particleEffects.decode(protocolBuffer) as ParticleEffectsEntity?
        _res.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
        _res.shotTexture = codec_shotTexture.decode(protocolBuffer) as MultiframeTextureResource
        return _res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected outright, since nothing in this method can write a missing
        // value.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // An object of any other type fails this cast before anything is written.
        val _obj = obj as TwinsShootSFXCC
        codec_explosionSound.encode(protocolBuffer, _obj.explosionSound)
        codec_explosionTexture.encode(protocolBuffer, _obj.explosionTexture)
        codec_hitMarkTexture.encode(protocolBuffer, _obj.hitMarkTexture)
        codec_lightingSFXEntity.encode(protocolBuffer, _obj.lightingSFXEntity)
        codec_muzzleFlashTexture.encode(protocolBuffer, _obj.muzzleFlashTexture)
        // particleEffects may be null here, and handling that case is left to the sub-codec that
        // was obtained with the true flag.
        codec_particleEffects.encode(protocolBuffer, _obj.particleEffects)
        codec_shotSound.encode(protocolBuffer, _obj.shotSound)
        codec_shotTexture.encode(protocolBuffer, _obj.shotTexture)
    }
}
