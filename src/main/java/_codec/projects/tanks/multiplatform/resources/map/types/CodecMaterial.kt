/*
 * Reads and writes a Material as a raw int id, then name, scalar parameters, shader, texture
 * parameters and three vector parameter groups, each through a codec the protocol hands out in
 * init. Four of the seven codecs are requested with the optional flag set, and decode casts their
 * results to nullable types. Name, shader and textureParameters are requested as required. encode
 * walks the same properties in the same alphabetical order as decode, which the wire layout
 * depends on.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.Material
import projects.tanks.multiplatform.resources.map.types.ScalarParameters
import projects.tanks.multiplatform.resources.map.types.TextureParameters
import projects.tanks.multiplatform.resources.map.types.Vector2Parameters
import projects.tanks.multiplatform.resources.map.types.Vector3Parameters
import projects.tanks.multiplatform.resources.map.types.Vector4Parameters

class CodecMaterial : ICodec {

    lateinit var codec_name: ICodec
    lateinit var codec_scalarParameters: ICodec
    lateinit var codec_shader: ICodec
    lateinit var codec_textureParameters: ICodec
    lateinit var codec_vector2Parameters: ICodec
    lateinit var codec_vector3Parameters: ICodec
    lateinit var codec_vector4Parameters: ICodec

    /**
     * The second argument of each TypeCodecInfo is true only for scalarParameters and the vector2,
     * vector3 and vector4 groups. These are the same four properties decode casts to nullable
     * types, so keep any flag changed here in step with its cast below.
     */
    override fun init(protocol: IProtocol) {
        this.codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        this.codec_scalarParameters = protocol.getCodec(TypeCodecInfo(ScalarParameters::class, true))
        this.codec_shader = protocol.getCodec(TypeCodecInfo(String::class, false))
        this.codec_textureParameters = protocol.getCodec(TypeCodecInfo(TextureParameters::class, false))
        this.codec_vector2Parameters = protocol.getCodec(TypeCodecInfo(Vector2Parameters::class, true))
        this.codec_vector3Parameters = protocol.getCodec(TypeCodecInfo(Vector3Parameters::class, true))
        this.codec_vector4Parameters = protocol.getCodec(TypeCodecInfo(Vector4Parameters::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = Material()
        // The id comes straight from the buffer as an int, ahead of every codec-decoded field,
        // mirroring writeInt in encode.
        res.id = protocolBuffer.buffer.readInt()
        res.name = codec_name.decode(protocolBuffer) as String
        // The nullable cast matches the optional codec. A cast to a non-null type would throw if
        // the codec returned null.
        res.scalarParameters = codec_scalarParameters.decode(protocolBuffer) as ScalarParameters?
        res.shader = codec_shader.decode(protocolBuffer) as String
        // textureParameters is required, so a null result here would make the non-null cast throw.
        res.textureParameters = codec_textureParameters.decode(protocolBuffer) as TextureParameters
        res.vector2Parameters = codec_vector2Parameters.decode(protocolBuffer) as Vector2Parameters?
        res.vector3Parameters = codec_vector3Parameters.decode(protocolBuffer) as Vector3Parameters?
        res.vector4Parameters = codec_vector4Parameters.decode(protocolBuffer) as Vector4Parameters?
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optionalValue: Any?) {
        // Only the Material itself is checked for null. Nullable properties inside it are left to
        // their codecs.
        if (optionalValue == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val buffer = protocolBuffer.buffer
        val value = optionalValue as Material
        buffer.writeInt(value.id)
        codec_name.encode(protocolBuffer, value.name)
        // Optional properties are handed to their codecs as they are, null or not, with no check
        // in this method.
        codec_scalarParameters.encode(protocolBuffer, value.scalarParameters)
        codec_shader.encode(protocolBuffer, value.shader)
        codec_textureParameters.encode(protocolBuffer, value.textureParameters)
        codec_vector2Parameters.encode(protocolBuffer, value.vector2Parameters)
        codec_vector3Parameters.encode(protocolBuffer, value.vector3Parameters)
        codec_vector4Parameters.encode(protocolBuffer, value.vector4Parameters)
    }

}
