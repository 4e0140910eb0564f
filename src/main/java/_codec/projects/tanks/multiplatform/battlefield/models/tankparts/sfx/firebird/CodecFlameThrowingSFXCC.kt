/*
 * Serializes FlameThrowingSFXCC as five values in a fixed order: sparks texture, fire texture,
 * flame sound, lighting entity, then muzzle plane texture. init gets one codec per field from the
 * protocol and stores it in a lateinit field, so it must run before decode or encode. Each method
 * then delegates field by field, and decode casts every result to the type its codec was requested
 * for.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird.FlameThrowingSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class CodecFlameThrowingSFXCC : ICodec {
    lateinit var codec_buffedFireSparksTexture : ICodec
    lateinit var codec_fireTexture : ICodec
    lateinit var codec_flameSound : ICodec
    lateinit var codec_lightingSFXEntity : ICodec
    lateinit var codec_muzzlePlaneTexture : ICodec

    override fun init(protocol: IProtocol) {
        codec_buffedFireSparksTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_fireTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_flameSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        // muzzlePlaneTexture asks for the same codec info as fireTexture but keeps its own field,
        // one per property.
        codec_muzzlePlaneTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
    }

    /**
     * Reads must follow the same order as encode writes, because each delegate consumes bytes from
     * the shared buffer position.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val sfxcc = FlameThrowingSFXCC()
        sfxcc.buffedFireSparksTexture  = codec_buffedFireSparksTexture.decode(protocolBuffer) as TextureResource
        sfxcc.fireTexture  = codec_fireTexture.decode(protocolBuffer) as MultiframeTextureResource
        sfxcc.flameSound  = codec_flameSound.decode(protocolBuffer) as SoundResource
        sfxcc.lightingSFXEntity  = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        sfxcc.muzzlePlaneTexture  = codec_muzzlePlaneTexture.decode(protocolBuffer) as MultiframeTextureResource
        return sfxcc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object throws before any field is written, so no partial record reaches the
        // buffer.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val sfxcc = obj as FlameThrowingSFXCC
        codec_buffedFireSparksTexture.encode(protocolBuffer, sfxcc.buffedFireSparksTexture)
        codec_fireTexture.encode(protocolBuffer, sfxcc.fireTexture)
        codec_flameSound.encode(protocolBuffer, sfxcc.flameSound)
        codec_lightingSFXEntity.encode(protocolBuffer, sfxcc.lightingSFXEntity)
        codec_muzzlePlaneTexture.encode(protocolBuffer, sfxcc.muzzlePlaneTexture)
    }

}
