/*
 * Converts a RailgunShootSFXCC to and from a ProtocolBuffer by handing each of its eleven fields
 * to a sub-codec. init must run first: it asks the protocol for a codec per field by the field's
 * resource or entity type. decode and encode then walk the same fixed field order, chargingPart1
 * through trailImage. The wire format carries no field names, so that order alone decides which
 * bytes belong to which field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun.RailgunShootSFXCC

class CodecRailgunShootSFXCC : ICodec {
    /**
     * Every codec_ field is lateinit, so calling decode or encode before init throws
     * UninitializedPropertyAccessException rather than using a default codec.
     */
    lateinit var codec_chargingPart1: ICodec

    lateinit var codec_chargingPart2: ICodec

    lateinit var codec_chargingPart3: ICodec

    lateinit var codec_hitMarkTexture: ICodec

    lateinit var codec_lightingSFXEntity: ICodec

    lateinit var codec_powTexture: ICodec

    lateinit var codec_ringsTexture: ICodec

    lateinit var codec_shotSound: ICodec

    lateinit var codec_smokeImage: ICodec

    lateinit var codec_sphereTexture: ICodec

    lateinit var codec_trailImage: ICodec

    /**
     * Each field gets its own reference even when the type info matches. For example, six fields
     * all request TextureResource, and the protocol decides whether they get the same codec
     * instance.
     */
    override fun init(protocol: IProtocol) {
        codec_chargingPart1 = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_chargingPart2 = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_chargingPart3 = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_hitMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        codec_powTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_ringsTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_smokeImage = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_sphereTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_trailImage = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    /**
     * Reads the fields strictly in the order encode writes them. Reordering, adding or removing a
     * line here without the matching change in encode shifts every later field onto the wrong
     * bytes.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val `object` = RailgunShootSFXCC()
        // The as cast throws ClassCastException if a sub-codec returns something other than the
        // expected type, so a misconfigured protocol fails here rather than later.
        `object`.chargingPart1 = codec_chargingPart1.decode(protocolBuffer) as TextureResource
        `object`.chargingPart2 = codec_chargingPart2.decode(protocolBuffer) as TextureResource
        `object`.chargingPart3 = codec_chargingPart3.decode(protocolBuffer) as TextureResource
        `object`.hitMarkTexture = codec_hitMarkTexture.decode(protocolBuffer) as TextureResource
        `object`.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        `object`.powTexture = codec_powTexture.decode(protocolBuffer) as MultiframeTextureResource
        `object`.ringsTexture = codec_ringsTexture.decode(protocolBuffer) as MultiframeTextureResource
        `object`.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
        `object`.smokeImage = codec_smokeImage.decode(protocolBuffer) as TextureResource
        `object`.sphereTexture = codec_sphereTexture.decode(protocolBuffer) as MultiframeTextureResource
        `object`.trailImage = codec_trailImage.decode(protocolBuffer) as TextureResource
        return `object`
    }

    /**
     * Writes the same eleven fields in the same order decode reads them, each through the codec
     * that init chose for that field.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected with an exception instead of being written, and the message
        // points to the @ProtocolOptional annotation. A non-RailgunShootSFXCC argument fails at
        // the cast on the next line.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.") else {
            val `object` = obj as RailgunShootSFXCC
            codec_chargingPart1.encode(protocolBuffer, `object`.chargingPart1)
            codec_chargingPart2.encode(protocolBuffer, `object`.chargingPart2)
            codec_chargingPart3.encode(protocolBuffer, `object`.chargingPart3)
            codec_hitMarkTexture.encode(protocolBuffer, `object`.hitMarkTexture)
            codec_lightingSFXEntity.encode(protocolBuffer, `object`.lightingSFXEntity)
            codec_powTexture.encode(protocolBuffer, `object`.powTexture)
            codec_ringsTexture.encode(protocolBuffer, `object`.ringsTexture)
            codec_shotSound.encode(protocolBuffer, `object`.shotSound)
            codec_smokeImage.encode(protocolBuffer, `object`.smokeImage)
            codec_sphereTexture.encode(protocolBuffer, `object`.sphereTexture)
            codec_trailImage.encode(protocolBuffer, `object`.trailImage)
        }
    }

}
