/*
 * Serializes DeferredOverdriveCC to and from a ProtocolBuffer by position: activation sound, a raw
 * int delay, interruption sound, lighting entity and particle effects. The four object-valued
 * fields go through codecs fetched from the protocol in init, so init must run first. Each of
 * those codecs is requested with the flag set to true, and its decoded result is cast to a
 * nullable type, so any of them may come back null. The delay is always a plain int.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.common.deferred

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.ultimate.common.deferred.DeferredOverdriveCC

class CodecDeferredOverdriveCC : ICodec {
    lateinit var codec_activationSound: ICodec
    lateinit var codec_interruptionSound: ICodec
    lateinit var codec_lightingSFXEntity: ICodec
    lateinit var codec_particleEffects: ICodec

    override fun init(protocol: IProtocol) {
        codec_activationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
        codec_interruptionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, true))
        codec_particleEffects = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = DeferredOverdriveCC()
        result.activationSound = codec_activationSound.decode(protocolBuffer) as SoundResource?
        result.delayMs = protocolBuffer.buffer.readInt()
        result.interruptionSound = codec_interruptionSound.decode(protocolBuffer) as SoundResource?
        result.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity?
        result.particleEffects = codec_particleEffects.decode(protocolBuffer) as ParticleEffectsEntity?
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Only the object as a whole must be non-null. Its nullable members are passed on to their
        // own codecs.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        obj as DeferredOverdriveCC
        codec_activationSound.encode(protocolBuffer, obj.activationSound)
        // The delay sits between the two sound fields, matching the read in decode. Moving it on
        // either side would shift every value read after it.
        protocolBuffer.buffer.writeInt(obj.delayMs)
        codec_interruptionSound.encode(protocolBuffer, obj.interruptionSound)
        codec_lightingSFXEntity.encode(protocolBuffer, obj.lightingSFXEntity)
        codec_particleEffects.encode(protocolBuffer, obj.particleEffects)
    }
}
