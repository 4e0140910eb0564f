/*
 * Converts a CrusaderUltimateProjectileCC to and from a ProtocolBuffer one field at a time. init
 * must run first: it fetches one sub-codec per object-valued field from the protocol, and the
 * lateinit fields throw if decode or encode runs before it. decode and encode walk the fields in
 * the same fixed alphabetical order, with shellRadius and speed written as raw floats between the
 * sub-codec fields. That order is the wire layout, so any field added, removed or moved must
 * change in both methods together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell.CrusaderUltimateProjectileCC

/**
 * Holds no per-object state beyond the sub-codecs resolved in init, so one instance can be reused
 * across many objects.
 */
class CodecCrusaderUltimateProjectileCC : ICodec {

    lateinit var codec_endPosition: ICodec
    lateinit var codec_explosionSound: ICodec
    lateinit var codec_flightSound: ICodec
    lateinit var codec_particleEffects: ICodec
    lateinit var codec_position: ICodec
    lateinit var codec_simplifiedExplosionTexture: ICodec
    lateinit var codec_simplifiedLightingSFXEntity: ICodec
    lateinit var codec_simplifiedProjectileResource: ICodec
    lateinit var codec_simplifiedShockWaveTexture: ICodec
    lateinit var codec_splashParams: ICodec

    /**
     * The second TypeCodecInfo argument is true for exactly those fields that decode casts to a
     * nullable type, and false for explosionSound, flightSound and splashParams, which it casts to
     * non-null types.
     */
    override fun init(protocol: IProtocol) {
        codec_endPosition = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
        codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_flightSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_particleEffects = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
        codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
        // The three texture fields and the projectile resource each request the same type with the
        // same flag, but each keeps its own field so it can be assigned separately.
        codec_simplifiedExplosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
        codec_simplifiedLightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, true))
        codec_simplifiedProjectileResource = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
        codec_simplifiedShockWaveTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
        codec_splashParams = protocol.getCodec(TypeCodecInfo(SplashParams::class, false))
    }

    /**
     * Fields must be read in the exact order encode writes them, since each read advances the
     * shared buffer position.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = CrusaderUltimateProjectileCC()
        cc.endPosition = codec_endPosition.decode(protocolBuffer) as Vector3?
        cc.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
        cc.flightSound = codec_flightSound.decode(protocolBuffer) as SoundResource
        cc.particleEffects = codec_particleEffects.decode(protocolBuffer) as ParticleEffectsEntity?
        cc.position = codec_position.decode(protocolBuffer) as Vector3?
        cc.shellRadius = protocolBuffer.buffer.readFloat()
        cc.simplifiedExplosionTexture = codec_simplifiedExplosionTexture.decode(protocolBuffer) as MultiframeTextureResource?
        cc.simplifiedLightingSFXEntity = codec_simplifiedLightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity?
        cc.simplifiedProjectileResource = codec_simplifiedProjectileResource.decode(protocolBuffer) as MultiframeTextureResource?
        cc.simplifiedShockWaveTexture = codec_simplifiedShockWaveTexture.decode(protocolBuffer) as MultiframeTextureResource?
        cc.speed = protocolBuffer.buffer.readFloat()
        cc.splashParams = codec_splashParams.decode(protocolBuffer) as SplashParams
        return cc
    }
    /**
     * Writes the same sequence decode reads, including the two raw floats shellRadius and speed in
     * matching positions.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // An object of any other type fails here with a ClassCastException before anything is
        // written.
        val cc = obj as CrusaderUltimateProjectileCC
        codec_endPosition.encode(protocolBuffer, cc.endPosition)
        codec_explosionSound.encode(protocolBuffer, cc.explosionSound)
        codec_flightSound.encode(protocolBuffer, cc.flightSound)
        codec_particleEffects.encode(protocolBuffer, cc.particleEffects)
        codec_position.encode(protocolBuffer, cc.position)
        protocolBuffer.buffer.writeFloat(cc.shellRadius)
        codec_simplifiedExplosionTexture.encode(protocolBuffer, cc.simplifiedExplosionTexture)
        codec_simplifiedLightingSFXEntity.encode(protocolBuffer, cc.simplifiedLightingSFXEntity)
        codec_simplifiedProjectileResource.encode(protocolBuffer, cc.simplifiedProjectileResource)
        codec_simplifiedShockWaveTexture.encode(protocolBuffer, cc.simplifiedShockWaveTexture)
        protocolBuffer.buffer.writeFloat(cc.speed)
        codec_splashParams.encode(protocolBuffer, cc.splashParams)
    }
}
