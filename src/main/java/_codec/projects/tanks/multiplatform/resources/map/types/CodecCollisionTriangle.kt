/*
 * Serialises a CollisionTriangle as a length double followed by five Vector3D values: position,
 * rotation and the corners v0, v1 and v2, each through its own codec obtained in init. The field
 * order is alphabetical by property name and is the same in decode and encode. Reordering either
 * side shifts every later read. Unlike the plane codec, no trailing width double is written.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.CollisionTriangle
import projects.tanks.multiplatform.resources.map.types.Vector3D

class CodecCollisionTriangle : ICodec {

    lateinit var codec_position: ICodec
    lateinit var codec_rotation: ICodec
    lateinit var codec_v0: ICodec
    lateinit var codec_v1: ICodec
    lateinit var codec_v2: ICodec

    /**
     * Five separate non-optional Vector3D codecs are requested. init has to run first, or the
     * lateinit fields throw on access.
     */
    override fun init(protocol: IProtocol) {
        this.codec_position = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
        this.codec_rotation = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
        this.codec_v0 = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
        this.codec_v1 = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
        this.codec_v2 = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = CollisionTriangle()
        res.length = protocolBuffer.buffer.readDouble()
        res.position = codec_position.decode(protocolBuffer) as Vector3D
        res.rotation = codec_rotation.decode(protocolBuffer) as Vector3D
        // The corners are read as v0, v1 and v2 in that order, matching encode. Swapping these
        // lines would permute the triangle's vertices.
        res.v0 = codec_v0.decode(protocolBuffer) as Vector3D
        res.v1 = codec_v1.decode(protocolBuffer) as Vector3D
        res.v2 = codec_v2.decode(protocolBuffer) as Vector3D
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optionalValue: Any?) {
        // Null is refused outright, and any other type fails the cast to CollisionTriangle.
        if (optionalValue == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val buffer = protocolBuffer.buffer
        val value = optionalValue as CollisionTriangle
        buffer.writeDouble(value.length)
        codec_position.encode(protocolBuffer, value.position)
        codec_rotation.encode(protocolBuffer, value.rotation)
        codec_v0.encode(protocolBuffer, value.v0)
        codec_v1.encode(protocolBuffer, value.v1)
        codec_v2.encode(protocolBuffer, value.v2)
    }

}
