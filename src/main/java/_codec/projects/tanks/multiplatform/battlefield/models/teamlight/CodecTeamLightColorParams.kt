/*
 * Serializes TeamLightColorParams as a color string followed by a float intensity. The string goes
 * through the codec the protocol registers for String, fetched in init, so init must run before
 * decode or encode. The float is read and written directly on the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.teamlight

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightColorParams

public class CodecTeamLightColorParams: ICodec {
    lateinit var codec_color: ICodec

    override fun init(protocol: IProtocol) {
        // String serialization is delegated to the protocol, so this class does not fix how the
        // string is laid out on the wire.
        codec_color = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val _object = TeamLightColorParams()
        _object.color = codec_color.decode(protocolBuffer) as String
        // Intensity comes after the color, matching the order in encode. Reading it first would
        // mix up the bytes of both fields.
        _object.intensity = protocolBuffer.buffer.readFloat()
        return _object
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val _cc_0 = obj as TeamLightColorParams
        codec_color.encode(protocolBuffer, _cc_0.color)
        protocolBuffer.buffer.writeFloat(_cc_0.intensity)
    }
}
