/*
 * Turns an AresUltimateProjectileCC into bytes on a ProtocolBuffer and back. init fetches one
 * nested codec per object-typed field from the protocol. decode reads the fields in a fixed order
 * into a fresh instance, and encode writes them in that same order. The two Float fields,
 * hitZoneRadius and speed, bypass nested codecs and go straight through the raw buffer. The stream
 * carries no field tags, so decode and encode must list the fields identically, and any added,
 * removed or reordered field has to change both methods together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.AresUltimateProjectileCC

/**
 * The only state is the set of nested codecs that init fills in, so nothing from one decode or
 * encode call carries over to the next.
 */
class CodecAresUltimateProjectileCC : ICodec {
    /**
     * Every codec_ field is lateinit, so calling decode or encode before init throws
     * UninitializedPropertyAccessException on the first field touched.
     */
    lateinit var codec_damageSound: ICodec
    lateinit var codec_endPosition: ICodec
    lateinit var codec_explosionSound: ICodec
    lateinit var codec_flightSound: ICodec
    lateinit var codec_healSound: ICodec
    lateinit var codec_lightningTexture: ICodec
    lateinit var codec_noiseTexture: ICodec
    lateinit var codec_particleEffects: ICodec
    lateinit var codec_position: ICodec
    lateinit var codec_simplifiedDamageHitTexture: ICodec
    lateinit var codec_simplifiedExplosionTexture: ICodec
    lateinit var codec_simplifiedHealHitTexture: ICodec
    lateinit var codec_simplifiedLightingSFXEntity: ICodec
    lateinit var codec_simplifiedProjectileResource: ICodec
    lateinit var codec_simplifiedShockWaveTexture: ICodec
    lateinit var codec_splashParams: ICodec

    /**
     * Each lookup passes a class and a flag. In every line here the flag is true exactly where
     * decode later casts to a nullable type and false where it casts to a non-null one, so a new
     * field's flag must match its nullability. Fields of the same type, such as the four
     * SoundResource ones, still each get their own lookup.
     */
    override fun init(protocol: IProtocol) {
        codec_damageSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_endPosition = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
        codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_flightSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_healSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_lightningTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_noiseTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_particleEffects = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
        codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
        codec_simplifiedDamageHitTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_simplifiedExplosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
        codec_simplifiedHealHitTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_simplifiedLightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, true))
        codec_simplifiedProjectileResource = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
        codec_simplifiedShockWaveTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
        codec_splashParams = protocol.getCodec(TypeCodecInfo(SplashParams::class, false))
    }

    /**
     * Consumes eighteen values in alphabetical order of field name, each starting where the
     * previous one ended, so a nested codec that reads too few or too many bytes shifts every
     * later field.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        return AresUltimateProjectileCC().apply {
            // The casts enforce nullability. A null returned for damageSound, explosionSound,
            // flightSound, healSound or splashParams makes the non-null cast throw, while fields
            // cast with ? accept it.
            damageSound = codec_damageSound.decode(protocolBuffer) as SoundResource
            endPosition = codec_endPosition.decode(protocolBuffer) as Vector3?
            explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
            flightSound = codec_flightSound.decode(protocolBuffer) as SoundResource
            healSound = codec_healSound.decode(protocolBuffer) as SoundResource
            // Read as a raw float from the underlying buffer, between healSound and
            // lightningTexture; encode writes it into the same slot.
            hitZoneRadius = protocolBuffer.buffer.readFloat()
            lightningTexture = codec_lightningTexture.decode(protocolBuffer) as TextureResource?
            noiseTexture = codec_noiseTexture.decode(protocolBuffer) as TextureResource?
            particleEffects = codec_particleEffects.decode(protocolBuffer) as ParticleEffectsEntity?
            position = codec_position.decode(protocolBuffer) as Vector3?
            simplifiedDamageHitTexture = codec_simplifiedDamageHitTexture.decode(protocolBuffer) as TextureResource?
            simplifiedExplosionTexture = codec_simplifiedExplosionTexture.decode(protocolBuffer) as MultiframeTextureResource?
            simplifiedHealHitTexture = codec_simplifiedHealHitTexture.decode(protocolBuffer) as TextureResource?
            simplifiedLightingSFXEntity = codec_simplifiedLightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity?
            simplifiedProjectileResource = codec_simplifiedProjectileResource.decode(protocolBuffer) as MultiframeTextureResource?
            simplifiedShockWaveTexture = codec_simplifiedShockWaveTexture.decode(protocolBuffer) as MultiframeTextureResource?
            speed = protocolBuffer.buffer.readFloat()
            // splashParams is the last value read, so the buffer is left positioned just after it
            // for whatever the caller reads next.
            splashParams = codec_splashParams.decode(protocolBuffer) as SplashParams
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, nullableObject: Any?) {
        // A null object is rejected before anything is written, so the buffer is left untouched;
        // the message names the @ProtocolOptional annotation.
        if (nullableObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // A non-null value of any other type fails here with ClassCastException, also before any
        // bytes are written.
        val `object` = nullableObject as AresUltimateProjectileCC
        codec_damageSound.encode(protocolBuffer, `object`.damageSound)
        codec_endPosition.encode(protocolBuffer, `object`.endPosition)
        codec_explosionSound.encode(protocolBuffer, `object`.explosionSound)
        codec_flightSound.encode(protocolBuffer, `object`.flightSound)
        codec_healSound.encode(protocolBuffer, `object`.healSound)
        // hitZoneRadius goes out as a raw float in sixth position, matching where decode reads it.
        protocolBuffer.buffer.writeFloat(`object`.hitZoneRadius)
        codec_lightningTexture.encode(protocolBuffer, `object`.lightningTexture)
        codec_noiseTexture.encode(protocolBuffer, `object`.noiseTexture)
        codec_particleEffects.encode(protocolBuffer, `object`.particleEffects)
        codec_position.encode(protocolBuffer, `object`.position)
        codec_simplifiedDamageHitTexture.encode(protocolBuffer, `object`.simplifiedDamageHitTexture)
        codec_simplifiedExplosionTexture.encode(protocolBuffer, `object`.simplifiedExplosionTexture)
        codec_simplifiedHealHitTexture.encode(protocolBuffer, `object`.simplifiedHealHitTexture)
        codec_simplifiedLightingSFXEntity.encode(protocolBuffer, `object`.simplifiedLightingSFXEntity)
        codec_simplifiedProjectileResource.encode(protocolBuffer, `object`.simplifiedProjectileResource)
        codec_simplifiedShockWaveTexture.encode(protocolBuffer, `object`.simplifiedShockWaveTexture)
        // speed is the seventeenth value, again written raw, just before splashParams closes the
        // record.
        protocolBuffer.buffer.writeFloat(`object`.speed)
        codec_splashParams.encode(protocolBuffer, `object`.splashParams)
    }
}
