/*
 * Carries a Vector2Parameters object as one list of Vector2Parameter entries and hands the entire
 * list to a codec that init obtains from the protocol. init has to come first, because decode and
 * encode read the lateinit field and would throw otherwise.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.Vector2Parameter
import projects.tanks.multiplatform.resources.map.types.Vector2Parameters

class CodecVector2Parameters : ICodec {

    lateinit var codec_vector2Parameter: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_vector2Parameter = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector2Parameter::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = Vector2Parameters().apply {
            vector2Parameter =
                codec_vector2Parameter.decode(protocolBuffer) as List<Vector2Parameter>
        }
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        value as Vector2Parameters
        codec_vector2Parameter.encode(protocolBuffer, value.vector2Parameter)

    }

}
