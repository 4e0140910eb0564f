/*
 * Serializes a Vector2Parameter as its name string followed by its Vector2D value, each through a
 * codec looked up in init. decode and encode share this name-then-value order, so the value bytes
 * come right after the string. init must be called first because both codec fields are lateinit.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.Vector2D
import projects.tanks.multiplatform.resources.map.types.Vector2Parameter

class CodecVector2Parameter : ICodec {

    lateinit var codec_name: ICodec
    lateinit var codec_value: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        // Both codecs are requested with the flag false, and decode casts their results to
        // non-null types, so neither field is treated as optional and a null result makes the cast
        // throw.
        this.codec_value = protocol.getCodec(TypeCodecInfo(Vector2D::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = Vector2Parameter().apply {
            name = codec_name.decode(protocolBuffer) as String
            value = codec_value.decode(protocolBuffer) as Vector2D
        }
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        value as Vector2Parameter
        codec_name.encode(protocolBuffer, value.name)
        codec_value.encode(protocolBuffer, value.value)

    }

}
