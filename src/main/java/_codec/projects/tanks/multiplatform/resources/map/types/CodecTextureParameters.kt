/*
 * Wraps a TextureParameters object around one list of TextureParameter entries and hands the whole
 * list to a codec built in init. init must be called before decode or encode. Each entry goes
 * through whichever codec the protocol maps TextureParameter to.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.TextureParameter
import projects.tanks.multiplatform.resources.map.types.TextureParameters

class CodecTextureParameters : ICodec {

    lateinit var codec_textureParameter: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_textureParameter = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TextureParameter::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = TextureParameters().apply {
            textureParameter =
                codec_textureParameter.decode(protocolBuffer) as List<TextureParameter>
        }
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null object is rejected outright, and nothing is written to the buffer before the
        // exception.
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        value as TextureParameters
        codec_textureParameter.encode(protocolBuffer, value.textureParameter)

    }

}
