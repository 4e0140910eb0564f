/*
 * Reads and writes a FreezeSFXCC as a fixed sequence of fields on a ProtocolBuffer. init fetches
 * one sub-codec from the protocol for each resource-typed field. decode then pulls the fields back
 * in the same order that encode pushes them, and particleSpeed is written as a bare float between
 * the lighting entity and the particle texture. init must run before either method, and any change
 * to the field order has to be made in decode and encode together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze.FreezeSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class CodecFreezeSFXCC : ICodec {
    /**
     * These are lateinit and are only assigned in init, so calling decode or encode first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_buffedShardsTextureResource: ICodec
    lateinit var codec_lightingSFXEntity: ICodec
    lateinit var codec_particleTextureResource: ICodec
    lateinit var codec_planeTextureResource: ICodec
    lateinit var codec_shotSoundResource: ICodec

    override fun init(protocol: IProtocol) {
        codec_buffedShardsTextureResource = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        // The particle and plane textures both ask for a MultiframeTextureResource codec with the
        // same flag, so they end up with whatever codec the protocol gives for that one key.
        codec_particleTextureResource = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_planeTextureResource = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_shotSoundResource = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val sfxcc = FreezeSFXCC()
        sfxcc.buffedShardsTextureResource = codec_buffedShardsTextureResource.decode(protocolBuffer) as TextureResource
        sfxcc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        // particleSpeed has no sub-codec and is read straight from the underlying buffer, so its
        // slot in the stream depends on this line's position.
        sfxcc.particleSpeed = protocolBuffer.buffer.readFloat()
        sfxcc.particleTextureResource = codec_particleTextureResource.decode(protocolBuffer) as MultiframeTextureResource
        sfxcc.planeTextureResource = codec_planeTextureResource.decode(protocolBuffer) as MultiframeTextureResource
        sfxcc.shotSoundResource = codec_shotSoundResource.decode(protocolBuffer) as SoundResource
        return sfxcc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Only a null top-level object is rejected here; each field value is passed on to its
        // sub-codec unchecked.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val sfxcc = obj as FreezeSFXCC

        codec_buffedShardsTextureResource.encode(protocolBuffer, sfxcc.buffedShardsTextureResource)
        codec_lightingSFXEntity.encode(protocolBuffer, sfxcc.lightingSFXEntity)
        // This must stay in the same position as readFloat in decode, otherwise every later field
        // is read from the wrong offset.
        protocolBuffer.buffer.writeFloat(sfxcc.particleSpeed)
        codec_particleTextureResource.encode(protocolBuffer, sfxcc.particleTextureResource)
        codec_planeTextureResource.encode(protocolBuffer, sfxcc.planeTextureResource)
        codec_shotSoundResource.encode(protocolBuffer, sfxcc.shotSoundResource)
    }
}
