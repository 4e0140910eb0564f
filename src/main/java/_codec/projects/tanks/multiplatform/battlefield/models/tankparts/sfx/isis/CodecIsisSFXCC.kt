/*
 * Reads and writes an IsisSFXCC as eight fields in a fixed order on a ProtocolBuffer. Each field
 * goes through a sub-codec that init looks up by the field's resource type: two multiframe balls,
 * two ray textures, three sounds and one lighting entity. decode creates an empty IsisSFXCC and
 * fills it in the same sequence that encode writes. init must be called first, and decode and
 * encode have to stay in step because the stream carries no field names.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis.IsisSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class CodecIsisSFXCC : ICodec {
    /**
     * Each field is lateinit and set only in init; using the codec before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_damagingBall: ICodec
    lateinit var codec_damagingRay: ICodec
    lateinit var codec_damagingSound: ICodec
    lateinit var codec_healingBall: ICodec
    lateinit var codec_healingRay: ICodec
    lateinit var codec_healingSound: ICodec
    lateinit var codec_idleSound: ICodec
    lateinit var codec_lightingSFXEntity: ICodec

    override fun init(protocol: IProtocol) {
        // Several fields share a type, so for example both ball fields and all three sound fields
        // request the same TypeCodecInfo key.
        codec_damagingBall = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_damagingRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_damagingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_healingBall = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_healingRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_healingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_idleSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val sfxcc = IsisSFXCC()
        // Each result is cast to the field's type, so a sub-codec that returns a different type
        // fails here with ClassCastException.
        sfxcc.damagingBall = codec_damagingBall.decode(protocolBuffer) as MultiframeTextureResource
        sfxcc.damagingRay = codec_damagingRay.decode(protocolBuffer) as TextureResource
        sfxcc.damagingSound = codec_damagingSound.decode(protocolBuffer) as SoundResource
        sfxcc.healingBall = codec_healingBall.decode(protocolBuffer) as MultiframeTextureResource
        sfxcc.healingRay = codec_healingRay.decode(protocolBuffer) as TextureResource
        sfxcc.healingSound = codec_healingSound.decode(protocolBuffer) as SoundResource
        sfxcc.idleSound = codec_idleSound.decode(protocolBuffer) as SoundResource
        // The lighting entity comes last, matching the final write in encode.
        sfxcc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        return sfxcc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object cannot be encoded and aborts the whole write; the message names the
        // annotation that marks a field as optional.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val sfxcc = obj as IsisSFXCC

        // The write order, damaging then healing then idle then lighting, mirrors decode field for
        // field.
        codec_damagingBall.encode(protocolBuffer, sfxcc.damagingBall)
        codec_damagingRay.encode(protocolBuffer, sfxcc.damagingRay)
        codec_damagingSound.encode(protocolBuffer, sfxcc.damagingSound)
        codec_healingBall.encode(protocolBuffer, sfxcc.healingBall)
        codec_healingRay.encode(protocolBuffer, sfxcc.healingRay)
        codec_healingSound.encode(protocolBuffer, sfxcc.healingSound)
        codec_idleSound.encode(protocolBuffer, sfxcc.idleSound)
        codec_lightingSFXEntity.encode(protocolBuffer, sfxcc.lightingSFXEntity)
    }
}
