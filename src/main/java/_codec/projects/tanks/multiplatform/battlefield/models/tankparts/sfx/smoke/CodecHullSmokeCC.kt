/*
 * Converts a HullSmokeCC to and from a ProtocolBuffer, writing its numeric fields straight to the
 * underlying buffer and passing only `enabled` and `particle` through sub-codecs fetched in
 * `init`. `decode` and `encode` interleave the two kinds of field in one fixed order, and `init`
 * must run before either of them.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke.HullSmokeCC

public class CodecHullSmokeCC : ICodec {
    lateinit var codec_enabled: ICodec

    lateinit var codec_particle: ICodec

    override fun init(protocol: IProtocol) {
        codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // Only particle is requested with true, and `decode` accordingly casts it to a nullable
        // MultiframeTextureResource.
        codec_particle = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val _res = HullSmokeCC()
        // The sequence here is float, float, Boolean via codec, int, float, float, particle via
        // codec, float, and it matches `encode` line for line.
        _res.alpha = protocolBuffer.buffer.readFloat()
        _res.density = protocolBuffer.buffer.readFloat()
        _res.enabled = codec_enabled.decode(protocolBuffer) as Boolean
        // fadeTime is the only integer among the values read directly from the buffer.
        _res.fadeTime = protocolBuffer.buffer.readInt()
        _res.farDistance = protocolBuffer.buffer.readFloat()
        _res.nearDistance = protocolBuffer.buffer.readFloat()
        _res.particle = codec_particle.decode(protocolBuffer) as MultiframeTextureResource?
        _res.size = protocolBuffer.buffer.readFloat()
        return _res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object, or an object of another type, fails here before any value is written, so
        // a rejected call adds nothing to the buffer.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val _obj = obj as HullSmokeCC
        protocolBuffer.buffer.writeFloat(_obj.alpha)
        protocolBuffer.buffer.writeFloat(_obj.density)
        codec_enabled.encode(protocolBuffer, _obj.enabled)
        protocolBuffer.buffer.writeInt(_obj.fadeTime)
        protocolBuffer.buffer.writeFloat(_obj.farDistance)
        protocolBuffer.buffer.writeFloat(_obj.nearDistance)
        codec_particle.encode(protocolBuffer, _obj.particle)
        protocolBuffer.buffer.writeFloat(_obj.size)
    }
}
