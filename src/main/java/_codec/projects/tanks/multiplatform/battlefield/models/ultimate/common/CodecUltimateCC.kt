/*
 * Serializes UltimateCC to and from a ProtocolBuffer: a raw float for the charge rate, followed by
 * two booleans written through codecs that the protocol supplies in init. init must run before
 * decode or encode, because both use the lateinit codec fields.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.common

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.ultimate.common.UltimateCC

class CodecUltimateCC : ICodec {
    lateinit var codec_charged: ICodec
    lateinit var codec_enabled: ICodec

    override fun init(protocol: IProtocol) {
        codec_charged = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = UltimateCC()
        // Values are read back purely by position, so this order (float, charged, enabled) must
        // mirror encode exactly. The float comes straight from the underlying buffer rather than
        // through a codec.
        result.chargePercentPerSecond = protocolBuffer.buffer.readFloat()
        result.charged = codec_charged.decode(protocolBuffer) as Boolean
        result.enabled = codec_enabled.decode(protocolBuffer) as Boolean
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        obj as UltimateCC
        protocolBuffer.buffer.writeFloat(obj.chargePercentPerSecond)
        codec_charged.encode(protocolBuffer, obj.charged)
        codec_enabled.encode(protocolBuffer, obj.enabled)
    }
}
