/*
 * Converts a BallExplosionCC to and from a ProtocolBuffer by handing each of its four fields to a
 * codec that init fetches from the protocol. init must run before decode or encode, because the
 * codec fields are lateinit and reading one earlier throws UninitializedPropertyAccessException.
 * decode and encode walk the fields in one fixed order: explosion sound, explosion texture,
 * lighting entity, then smoke texture. That shared order is what lets bytes written by encode land
 * back in the same fields on decode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion.BallExplosionCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class CodecBallExplosionCC : ICodec {

    /**
     * Each codec below is looked up once in init and then reused for every decode and encode call.
     */
    lateinit var codec_explosionSound: ICodec
    lateinit var codec_explosionTexture: ICodec
    lateinit var codec_lightingSFXEntity: ICodec
    lateinit var codec_smokeTextureId: ICodec

    override fun init(protocol: IProtocol) {
        codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        // smokeTextureId is requested with the same MultiframeTextureResource type info as
        // explosionTexture.
        codec_smokeTextureId = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))

    }

    /**
     * Fields are read in the order encode writes them, and each `as` cast throws
     * ClassCastException if a sub-codec returns some other type.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = BallExplosionCC()
        cc.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
        cc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
        cc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        cc.smokeTextureId = codec_smokeTextureId.decode(protocolBuffer) as MultiframeTextureResource
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optionalobject: Any?) {
        // A null value is rejected with an exception before anything is written to the buffer.
        if (optionalobject == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = optionalobject as BallExplosionCC
        codec_explosionSound.encode(protocolBuffer, cc.explosionSound)
        codec_explosionTexture.encode(protocolBuffer, cc.explosionTexture)
        codec_lightingSFXEntity.encode(protocolBuffer, cc.lightingSFXEntity)
        codec_smokeTextureId.encode(protocolBuffer, cc.smokeTextureId)
    }
}
