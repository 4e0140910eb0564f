/*
 * Converts an ArtillerySfxCC between its object form and a ProtocolBuffer by handing each property
 * to its own codec, one codec per property. The codecs come from the protocol in init, so init
 * must run before decode or encode. Both decode and encode go through the seventeen properties in
 * the same fixed alphabetical order, and that order is the wire layout. Only particleEffects and
 * trailTexture are requested with the flag set to true, and only they are cast to nullable types
 * when read.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxCC

/**
 * Holds no per-message state beyond the codecs fetched in init, so one instance can serve repeated
 * decode and encode calls once it is initialized.
 */
class CodecArtillerySfxCC : ICodec {
    /**
     * Each lateinit codec stays unset until init runs, and reading one earlier throws
     * UninitializedPropertyAccessException. Several properties share a resource type, such as the
     * eight SoundResource fields, but each still gets its own field, filled by its own lookup.
     */
    lateinit var codec_chargingSound : ICodec
    lateinit var codec_explosionSound : ICodec
    lateinit var codec_explosionTexture : ICodec
    lateinit var codec_farShotSound : ICodec
    lateinit var codec_flameTexture : ICodec
    lateinit var codec_flyBySound : ICodec
    lateinit var codec_lightingSFXEntity : ICodec
    lateinit var codec_markTexture : ICodec
    lateinit var codec_particleEffects : ICodec
    lateinit var codec_reloadSound : ICodec
    lateinit var codec_shot1Sound : ICodec
    lateinit var codec_shot2Sound : ICodec
    lateinit var codec_shot3Sound : ICodec
    lateinit var codec_shot4Sound : ICodec
    lateinit var codec_smokeTexture : ICodec
    lateinit var codec_streamTexture : ICodec
    lateinit var codec_trailTexture : ICodec
    
    /**
     * Looks up one codec per property from the protocol by class and flag. The lookups can run in
     * any order, because only the order of the reads and writes in decode and encode shapes the
     * bytes.
     */
    override fun init(protocol: IProtocol) {
        codec_chargingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_farShotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_flameTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_flyBySound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        codec_markTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        // The true flag, used here and for trailTexture only, matches the nullable casts for these
        // two properties in decode.
        codec_particleEffects = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
        codec_reloadSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_shot1Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_shot2Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_shot3Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_shot4Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_smokeTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_streamTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_trailTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
    }
    
    /**
     * Builds a fresh ArtillerySfxCC and fills it by reading each property from the buffer in turn,
     * so each codec starts where the previous one stopped. Reordering these lines would shift
     * every later field and misread the stream.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ArtillerySfxCC()
        cc.chargingSound = (codec_chargingSound.decode(protocolBuffer)) as SoundResource
        cc.explosionSound = (codec_explosionSound.decode(protocolBuffer)) as SoundResource
        cc.explosionTexture = (codec_explosionTexture.decode(protocolBuffer)) as MultiframeTextureResource
        cc.farShotSound = (codec_farShotSound.decode(protocolBuffer)) as SoundResource
        cc.flameTexture = (codec_flameTexture.decode(protocolBuffer)) as TextureResource
        cc.flyBySound = (codec_flyBySound.decode(protocolBuffer)) as SoundResource
        cc.lightingSFXEntity = (codec_lightingSFXEntity.decode(protocolBuffer)) as LightingSFXEntity
        cc.markTexture = (codec_markTexture.decode(protocolBuffer)) as TextureResource
        // Cast to a nullable type, so a null from the optional codec is stored as is. A non-null
        // cast such as the one at 65 would throw on a null.
        cc.particleEffects = (codec_particleEffects.decode(protocolBuffer)) as ParticleEffectsEntity?
        cc.reloadSound = (codec_reloadSound.decode(protocolBuffer)) as SoundResource
        cc.shot1Sound = (codec_shot1Sound.decode(protocolBuffer)) as SoundResource
        cc.shot2Sound = (codec_shot2Sound.decode(protocolBuffer)) as SoundResource
        cc.shot3Sound = (codec_shot3Sound.decode(protocolBuffer)) as SoundResource
        cc.shot4Sound = (codec_shot4Sound.decode(protocolBuffer)) as SoundResource
        cc.smokeTexture = (codec_smokeTexture.decode(protocolBuffer)) as MultiframeTextureResource
        cc.streamTexture = (codec_streamTexture.decode(protocolBuffer)) as TextureResource
        cc.trailTexture = (codec_trailTexture.decode(protocolBuffer)) as TextureResource?
        return cc
    }
    
    /**
     * Writes the properties in exactly the order decode reads them, so a buffer made here decodes
     * back into the same fields.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null top-level object is rejected before anything is written, so the buffer is left
        // untouched in that case.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // Passing any object other than an ArtillerySfxCC fails here with a ClassCastException,
        // again before any bytes are written.
        val cc = obj as ArtillerySfxCC
        codec_chargingSound.encode(protocolBuffer, cc.chargingSound)
        codec_explosionSound.encode(protocolBuffer, cc.explosionSound)
        codec_explosionTexture.encode(protocolBuffer, cc.explosionTexture)
        codec_farShotSound.encode(protocolBuffer, cc.farShotSound)
        codec_flameTexture.encode(protocolBuffer, cc.flameTexture)
        codec_flyBySound.encode(protocolBuffer, cc.flyBySound)
        codec_lightingSFXEntity.encode(protocolBuffer, cc.lightingSFXEntity)
        codec_markTexture.encode(protocolBuffer, cc.markTexture)
        codec_particleEffects.encode(protocolBuffer, cc.particleEffects)
        codec_reloadSound.encode(protocolBuffer, cc.reloadSound)
        codec_shot1Sound.encode(protocolBuffer, cc.shot1Sound)
        codec_shot2Sound.encode(protocolBuffer, cc.shot2Sound)
        codec_shot3Sound.encode(protocolBuffer, cc.shot3Sound)
        codec_shot4Sound.encode(protocolBuffer, cc.shot4Sound)
        codec_smokeTexture.encode(protocolBuffer, cc.smokeTexture)
        codec_streamTexture.encode(protocolBuffer, cc.streamTexture)
        // trailTexture may be null here, and it is passed through to the codec that was requested
        // with the true flag in init.
        codec_trailTexture.encode(protocolBuffer, cc.trailTexture)
    }
    
}
