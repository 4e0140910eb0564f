/*
 * Reads and writes a TextureParameter as three strings in a fixed order: libraryName, name,
 * textureName. init fetches one string codec per field from the protocol and must run first.
 * decode and encode then walk the fields in the same order, so reordering only one side would
 * shift every following field on the wire.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.TextureParameter

class CodecTextureParameter : ICodec {

    lateinit var codec_libraryName: ICodec
    lateinit var codec_name: ICodec
    lateinit var codec_textureName: ICodec

    override fun init(protocol: IProtocol) {
        // Only libraryName requests its codec with the flag set to true, which matches the String?
        // cast in decode. name and textureName are cast to non-null String, so a null there makes
        // the cast throw.
        this.codec_libraryName = protocol.getCodec(TypeCodecInfo(String::class, true))
        this.codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        this.codec_textureName = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = TextureParameter().apply {
            libraryName =
                codec_libraryName.decode(protocolBuffer) as String?
            name = codec_name.decode(protocolBuffer) as String
            textureName = codec_textureName.decode(protocolBuffer) as String
        }
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        value as TextureParameter
        codec_libraryName.encode(protocolBuffer, value.libraryName)
        codec_name.encode(protocolBuffer, value.name)
        codec_textureName.encode(protocolBuffer, value.textureName)

    }

}
