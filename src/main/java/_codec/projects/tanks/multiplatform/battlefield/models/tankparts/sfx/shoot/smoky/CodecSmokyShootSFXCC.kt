/*
 * Converts a SmokyShootSFXCC, the set of textures, sounds, a model and effect entities for a shot,
 * to and from a ProtocolBuffer. init must run first, because it fills the lateinit sub-codec
 * fields that decode and encode use. decode and encode then go through the fields in the same
 * fixed, alphabetical order. Every field except explosionSize goes through its own sub-codec;
 * explosionSize is read and written directly as a short. Changing the order on one side only would
 * misalign every field after the change.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.SmokyShootSFXCC

/**
 * The only state is the sub-codec references that init sets, so nothing is kept between one decode
 * or encode call and the next.
 */
class CodecSmokyShootSFXCC : ICodec {

    /**
     * There is one sub-codec field for each object-typed field of SmokyShootSFXCC. explosionSize
     * has none because it is handled as a raw short.
     */
    lateinit var codec_barrelAnimatedSmokeTexture: ICodec
            lateinit var codec_barrelFireTexture: ICodec
            lateinit var codec_barrelFlameTexture: ICodec
            lateinit var codec_barrelStaticSmokeTexture: ICodec
            lateinit var codec_crumbsTexture: ICodec
            lateinit var codec_dustTexture: ICodec
            lateinit var codec_explosionMarkTexture: ICodec
            lateinit var codec_explosionSound: ICodec
            lateinit var codec_explosionTexture: ICodec
            lateinit var codec_lightingSFXEntity: ICodec
            lateinit var codec_particleSFXEntity: ICodec
            lateinit var codec_ricochetSound1: ICodec
            lateinit var codec_ricochetSound2: ICodec
            lateinit var codec_ricochetSound3: ICodec
            lateinit var codec_ricochetSound4: ICodec
            lateinit var codec_ricochetSound5: ICodec
            lateinit var codec_ricochetTexture: ICodec
            lateinit var codec_shell: ICodec
            lateinit var codec_shellFlightSound: ICodec
            lateinit var codec_shellTexture: ICodec
            lateinit var codec_shellTracerTexture: ICodec
            lateinit var codec_shotSound: ICodec
  	

    /**
     * Each lookup passes the field's class and a flag. The flag is true only for crumbsTexture,
     * dustTexture, particleSFXEntity and ricochetTexture, which are the four fields that decode
     * casts to nullable types. Calling decode or encode before this method throws, because the
     * lateinit fields are still unset.
     */
    override fun init(protocol: IProtocol) {
        // Fields of the same type and flag, such as the TextureResource ones, each do their own
        // lookup and are stored in their own field.
        codec_barrelAnimatedSmokeTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
                    codec_barrelFireTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
                    codec_barrelFlameTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
                    codec_barrelStaticSmokeTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
                    // This is the first lookup with the flag set to true, which matches the
                    // nullable TextureResource? cast that decode applies to crumbsTexture.
                    codec_crumbsTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
                    codec_dustTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
                    codec_explosionMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
                    codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
                    codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
                    codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
                    codec_particleSFXEntity = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
                    codec_ricochetSound1 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
                    codec_ricochetSound2 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
                    codec_ricochetSound3 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
                    codec_ricochetSound4 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
                    codec_ricochetSound5 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
                    codec_ricochetTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
                    codec_shell = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
                    codec_shellFlightSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
                    codec_shellTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
                    codec_shellTracerTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
                    codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
          }

    /**
     * Builds a new SmokyShootSFXCC and fills it one field at a time. Each read moves the buffer
     * forward, so the order of these statements is the order of the data on the wire. A required
     * field that comes back null fails its non-null cast with a NullPointerException, and a value
     * of the wrong type throws a ClassCastException.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
  		val res = SmokyShootSFXCC()
        res.barrelAnimatedSmokeTexture = codec_barrelAnimatedSmokeTexture.decode(protocolBuffer) as MultiframeTextureResource
            res.barrelFireTexture = codec_barrelFireTexture.decode(protocolBuffer) as TextureResource
            res.barrelFlameTexture = codec_barrelFlameTexture.decode(protocolBuffer) as TextureResource
            res.barrelStaticSmokeTexture = codec_barrelStaticSmokeTexture.decode(protocolBuffer) as TextureResource
            // The cast is nullable, so a missing crumbsTexture is stored as null instead of
            // failing.
            res.crumbsTexture = codec_crumbsTexture.decode(protocolBuffer) as TextureResource?
            res.dustTexture = codec_dustTexture.decode(protocolBuffer) as MultiframeTextureResource?
            res.explosionMarkTexture = codec_explosionMarkTexture.decode(protocolBuffer) as TextureResource
            // This reads a signed 16-bit value from the underlying buffer, in the range -32768 to
            // 32767. It sits between explosionMarkTexture and explosionSound, and encode writes it
            // in that same position.
            res.explosionSize = protocolBuffer.getBuffer().readShort()
            res.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
            res.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
            res.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
            // Only particleSFXEntity is nullable here; the lightingSFXEntity read just before it
            // must be present.
            res.particleSFXEntity = codec_particleSFXEntity.decode(protocolBuffer) as ParticleEffectsEntity?
            res.ricochetSound1 = codec_ricochetSound1.decode(protocolBuffer) as SoundResource
            res.ricochetSound2 = codec_ricochetSound2.decode(protocolBuffer) as SoundResource
            res.ricochetSound3 = codec_ricochetSound3.decode(protocolBuffer) as SoundResource
            res.ricochetSound4 = codec_ricochetSound4.decode(protocolBuffer) as SoundResource
            res.ricochetSound5 = codec_ricochetSound5.decode(protocolBuffer) as SoundResource
            // ricochetTexture is the last nullable field. Everything decoded after it must be
            // non-null.
            res.ricochetTexture = codec_ricochetTexture.decode(protocolBuffer) as MultiframeTextureResource?
            res.shell = codec_shell.decode(protocolBuffer) as Tanks3DSResource
            res.shellFlightSound = codec_shellFlightSound.decode(protocolBuffer) as SoundResource
            res.shellTexture = codec_shellTexture.decode(protocolBuffer) as TextureResource
            res.shellTracerTexture = codec_shellTracerTexture.decode(protocolBuffer) as TextureResource
            res.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
  		return res
    }

    /**
     * This is the mirror of decode. A null argument is rejected with the message shown, and an
     * object of any other class fails the cast to SmokyShootSFXCC with a ClassCastException.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, optional_obj: Any?) {
        if (optional_obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val obj = optional_obj as SmokyShootSFXCC
  	    // The writes below follow decode's reads one for one. Adding, removing or moving a field
  	    // requires the same change in decode.
  	    codec_barrelAnimatedSmokeTexture.encode(protocolBuffer, obj.barrelAnimatedSmokeTexture)
            codec_barrelFireTexture.encode(protocolBuffer, obj.barrelFireTexture)
            codec_barrelFlameTexture.encode(protocolBuffer, obj.barrelFlameTexture)
            codec_barrelStaticSmokeTexture.encode(protocolBuffer, obj.barrelStaticSmokeTexture)
            // crumbsTexture may be null. It is passed to the sub-codec that init looked up with
            // the flag set to true.
            codec_crumbsTexture.encode(protocolBuffer, obj.crumbsTexture)
            codec_dustTexture.encode(protocolBuffer, obj.dustTexture)
            codec_explosionMarkTexture.encode(protocolBuffer, obj.explosionMarkTexture)
            // explosionSize is written raw at the same point where decode reads it, between
            // explosionMarkTexture and explosionSound.
            protocolBuffer.getBuffer().writeShort(obj.explosionSize)
            codec_explosionSound.encode(protocolBuffer, obj.explosionSound)
            codec_explosionTexture.encode(protocolBuffer, obj.explosionTexture)
            codec_lightingSFXEntity.encode(protocolBuffer, obj.lightingSFXEntity)
            codec_particleSFXEntity.encode(protocolBuffer, obj.particleSFXEntity)
            // The five ricochet sounds are written in numeric order, 1 through 5, and decode reads
            // them in that same order.
            codec_ricochetSound1.encode(protocolBuffer, obj.ricochetSound1)
            codec_ricochetSound2.encode(protocolBuffer, obj.ricochetSound2)
            codec_ricochetSound3.encode(protocolBuffer, obj.ricochetSound3)
            codec_ricochetSound4.encode(protocolBuffer, obj.ricochetSound4)
            codec_ricochetSound5.encode(protocolBuffer, obj.ricochetSound5)
            codec_ricochetTexture.encode(protocolBuffer, obj.ricochetTexture)
            codec_shell.encode(protocolBuffer, obj.shell)
            codec_shellFlightSound.encode(protocolBuffer, obj.shellFlightSound)
            codec_shellTexture.encode(protocolBuffer, obj.shellTexture)
            codec_shellTracerTexture.encode(protocolBuffer, obj.shellTracerTexture)
            // shotSound is the last field, and nothing is written after it. The encoded object
            // therefore ends right where decode stops reading.
            codec_shotSound.encode(protocolBuffer, obj.shotSound)
  	}
}
