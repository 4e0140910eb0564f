/*
 * Serializes AresUltimateCC as a raw float recoil force, followed by a shot sound encoded through
 * a codec that init fetches from the protocol. init must therefore be called before either
 * direction.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.AresUltimateCC

class CodecAresUltimateCC : ICodec {
    lateinit var codec_shotSound: ICodec

    override fun init(protocol: IProtocol) {
        codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = AresUltimateCC()
        result.recoilForce = protocolBuffer.buffer.readFloat()
        // This codec is requested with the flag false, and its result is cast to a non-null
        // SoundResource, so a null result would throw at this cast.
        result.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        obj as AresUltimateCC
        protocolBuffer.buffer.writeFloat(obj.recoilForce)
        codec_shotSound.encode(protocolBuffer, obj.shotSound)
    }
}
