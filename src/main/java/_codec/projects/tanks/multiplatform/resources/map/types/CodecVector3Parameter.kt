/*
 * Serializes a Vector3Parameter as its name string followed by its Vector3D value, using two
 * codecs that init looks up and that must be set before decode or encode run. The read order in
 * decode mirrors the write order in encode, so changing one without the other would misread every
 * byte after the name.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.Vector3D
import projects.tanks.multiplatform.resources.map.types.Vector3Parameter

class CodecVector3Parameter : ICodec {

    lateinit var codec_name: ICodec
    lateinit var codec_value: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        this.codec_value = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = Vector3Parameter().apply {
            name = codec_name.decode(protocolBuffer) as String
            // The value is cast to non-null Vector3D, so a null returned by its codec makes the
            // cast throw.
            value = codec_value.decode(protocolBuffer) as Vector3D
        }
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        value as Vector3Parameter
        codec_name.encode(protocolBuffer, value.name)
        codec_value.encode(protocolBuffer, value.value)

    }

}
