/*
 * Turns a CollisionPlane to and from a protocol buffer as a length double, the position and
 * rotation vectors through codecs the protocol supplies, then a width double. init must run before
 * either direction. decode reads the fields in the same order encode writes them, so the two
 * methods must change together.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.CollisionPlane
import projects.tanks.multiplatform.resources.map.types.Vector3D

class CodecCollisionPlane : ICodec {

    lateinit var codec_position: ICodec
    lateinit var codec_rotation: ICodec

    /**
     * Both codecs are fetched as non-optional Vector3D codecs. Calling decode or encode before
     * this leaves the lateinit fields unset, and reading them throws.
     */
    override fun init(protocol: IProtocol) {
        this.codec_position = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
        this.codec_rotation = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = CollisionPlane()
        res.length = protocolBuffer.buffer.readDouble()
        res.position = codec_position.decode(protocolBuffer) as Vector3D
        res.rotation = codec_rotation.decode(protocolBuffer) as Vector3D
        res.width = protocolBuffer.buffer.readDouble()
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optionalValue: Any?) {
        // A null value is rejected here rather than written. A value that is not a CollisionPlane
        // fails the cast below instead.
        if (optionalValue == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val buffer = protocolBuffer.buffer
        val value = optionalValue as CollisionPlane
        buffer.writeDouble(value.length)
        codec_position.encode(protocolBuffer, value.position)
        codec_rotation.encode(protocolBuffer, value.rotation)
        buffer.writeDouble(value.width)
    }

}
