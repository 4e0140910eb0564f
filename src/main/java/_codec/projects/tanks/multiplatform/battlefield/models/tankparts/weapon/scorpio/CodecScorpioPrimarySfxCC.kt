/*
 * Converts ScorpioPrimarySfxCC to and from a ProtocolBuffer. init first looks up one sub-codec per
 * field from the protocol. decode and encode then walk the same fixed field order, with
 * explosionSize written directly as a short between explosionMarkTexture and explosionSound. init
 * must run before either method, because the lateinit codec fields throw if read unset. Every read
 * in decode has to line up with the matching write in encode, or every later field is read from
 * the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio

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
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioPrimarySfxCC

class CodecScorpioPrimarySfxCC : ICodec {

    /**
     * The fields looked up in init with a true flag (crumbs, dust, particle and ricochet texture)
     * are exactly the ones decode casts to nullable types. All the others are cast as non-null.
     */
    lateinit var codec_crumbsTexture: ICodec
    lateinit var codec_dustTexture: ICodec
    lateinit var codec_explosionMarkTexture: ICodec
    lateinit var codec_explosionSound: ICodec
    lateinit var codec_explosionTexture: ICodec
    lateinit var codec_flameTexture: ICodec
    lateinit var codec_lightingSFXEntity: ICodec
    lateinit var codec_particleSFXEntity: ICodec
    lateinit var codec_readySound: ICodec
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
    lateinit var codec_smokeTexture: ICodec
    lateinit var codec_streamTexture: ICodec

    /**
     * The lookup key is the resource class plus the flag, so the same class can give different
     * codecs. For example, crumbsTexture asks for TextureResource with true, while
     * explosionMarkTexture asks for TextureResource with false. Changing a flag here changes
     * whether that field may be null on the wire.
     */
    override fun init(protocol: IProtocol) {
        codec_crumbsTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_dustTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
        codec_explosionMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_flameTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        codec_particleSFXEntity = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
        codec_readySound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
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
        codec_smokeTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_streamTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    /**
     * Builds a fresh instance and fills it in wire order through apply. A non-null cast that meets
     * a null or a different type from its sub-codec throws, and the half-filled object is dropped.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any = ScorpioPrimarySfxCC().apply {
            crumbsTexture = codec_crumbsTexture.decode(protocolBuffer) as TextureResource?
            dustTexture = codec_dustTexture.decode(protocolBuffer) as MultiframeTextureResource?
            explosionMarkTexture = codec_explosionMarkTexture.decode(protocolBuffer) as TextureResource
            // Read straight from the underlying buffer as a two-byte short rather than through a
            // sub-codec. It must stay between explosionMarkTexture and explosionSound, matching
            // the write in encode.
            explosionSize = protocolBuffer.buffer.readShort()
            explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
            explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
            flameTexture = codec_flameTexture.decode(protocolBuffer) as TextureResource
            lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
            // Nullable because its codec was fetched with the true flag. lightingSFXEntity just
            // above was fetched with false and is cast as non-null.
            particleSFXEntity = codec_particleSFXEntity.decode(protocolBuffer) as ParticleEffectsEntity?
            readySound = codec_readySound.decode(protocolBuffer) as SoundResource
            // The five ricochet sounds each have their own codec field and are read one after
            // another. They cannot be reordered relative to encode, since all five share the same
            // type and a swap would go unnoticed at runtime.
            ricochetSound1 = codec_ricochetSound1.decode(protocolBuffer) as SoundResource
            ricochetSound2 = codec_ricochetSound2.decode(protocolBuffer) as SoundResource
            ricochetSound3 = codec_ricochetSound3.decode(protocolBuffer) as SoundResource
            ricochetSound4 = codec_ricochetSound4.decode(protocolBuffer) as SoundResource
            ricochetSound5 = codec_ricochetSound5.decode(protocolBuffer) as SoundResource
            // Nullable, like dustTexture, because both MultiframeTextureResource codecs were
            // fetched with the true flag. smokeTexture below uses false and is non-null.
            ricochetTexture = codec_ricochetTexture.decode(protocolBuffer) as MultiframeTextureResource?
            shell = codec_shell.decode(protocolBuffer) as Tanks3DSResource
            shellFlightSound = codec_shellFlightSound.decode(protocolBuffer) as SoundResource
            shellTexture = codec_shellTexture.decode(protocolBuffer) as TextureResource
            shellTracerTexture = codec_shellTracerTexture.decode(protocolBuffer) as TextureResource
            shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
            smokeTexture = codec_smokeTexture.decode(protocolBuffer) as MultiframeTextureResource
            streamTexture = codec_streamTexture.decode(protocolBuffer) as TextureResource
    }

    /**
     * A null top-level object is refused before anything is written, so the buffer is left
     * untouched. An object of another class fails at the cast below, also before any write.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ScorpioPrimarySfxCC
        codec_crumbsTexture.encode(protocolBuffer, cc.crumbsTexture)
        codec_dustTexture.encode(protocolBuffer, cc.dustTexture)
        codec_explosionMarkTexture.encode(protocolBuffer, cc.explosionMarkTexture)
        // Mirror of the raw readShort in decode, with no codec or null handling, so explosionSize
        // is always present on the wire.
        protocolBuffer.buffer.writeShort(cc.explosionSize)
        codec_explosionSound.encode(protocolBuffer, cc.explosionSound)
        codec_explosionTexture.encode(protocolBuffer, cc.explosionTexture)
        codec_flameTexture.encode(protocolBuffer, cc.flameTexture)
        codec_lightingSFXEntity.encode(protocolBuffer, cc.lightingSFXEntity)
        // particleSFXEntity may be null here. Passing it to the codec fetched with the true flag
        // is what lets decode read it back as ParticleEffectsEntity?.
        codec_particleSFXEntity.encode(protocolBuffer, cc.particleSFXEntity)
        codec_readySound.encode(protocolBuffer, cc.readySound)
        codec_ricochetSound1.encode(protocolBuffer, cc.ricochetSound1)
        codec_ricochetSound2.encode(protocolBuffer, cc.ricochetSound2)
        codec_ricochetSound3.encode(protocolBuffer, cc.ricochetSound3)
        codec_ricochetSound4.encode(protocolBuffer, cc.ricochetSound4)
        codec_ricochetSound5.encode(protocolBuffer, cc.ricochetSound5)
        codec_ricochetTexture.encode(protocolBuffer, cc.ricochetTexture)
        codec_shell.encode(protocolBuffer, cc.shell)
        codec_shellFlightSound.encode(protocolBuffer, cc.shellFlightSound)
        codec_shellTexture.encode(protocolBuffer, cc.shellTexture)
        codec_shellTracerTexture.encode(protocolBuffer, cc.shellTracerTexture)
        codec_shotSound.encode(protocolBuffer, cc.shotSound)
        codec_smokeTexture.encode(protocolBuffer, cc.smokeTexture)
        // Last field written. A new field has to be added at the same position in init, decode and
        // encode for the three to stay in step.
        codec_streamTexture.encode(protocolBuffer, cc.streamTexture)
    }

}
