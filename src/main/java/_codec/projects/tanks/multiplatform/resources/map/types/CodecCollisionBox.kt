/*
 * Encodes and decodes a CollisionBox as three Vector3D values (position, rotation and size),
 * written and read back in that fixed order through codecs resolved in init.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.CollisionBox
import projects.tanks.multiplatform.resources.map.types.Vector3D

class CodecCollisionBox: ICodec {
    lateinit var codec_position: ICodec

    lateinit var codec_rotation: ICodec

    lateinit var codec_size: ICodec


    /**
     * All three fields request the same Vector3D type info, so they differ only in which
     * CollisionBox property they carry.
     */
    override fun init(protocol: IProtocol) {
        codec_position = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
        codec_rotation = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
        codec_size = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = CollisionBox()
        // Each read consumes the next vector in the buffer, so the first vector decoded always
        // becomes the position.
        result.position = codec_position.decode(protocolBuffer) as Vector3D
        result.rotation = codec_rotation.decode(protocolBuffer) as Vector3D
        result.size = codec_size.decode(protocolBuffer) as Vector3D
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, objectForEncoding: Any?) {
        // Null is rejected with an exception rather than encoded.
        if (objectForEncoding == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val castedObject = objectForEncoding as CollisionBox
            codec_position.encode(protocolBuffer, castedObject.position)
            codec_rotation.encode(protocolBuffer, castedObject.rotation)
            codec_size.encode(protocolBuffer, castedObject.size)
        }
    }

}
