/*
 * Writes a Vector3D as three consecutive floats in x, y, z order and reads them back in that same
 * order, with no header or null marker. init has nothing to set up because no nested codecs are
 * used.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.resources.map.types.Vector3D

class CodecVector3D : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = Vector3D()
        result.x = protocolBuffer.buffer.readFloat()
        result.y = protocolBuffer.buffer.readFloat()
        result.z = protocolBuffer.buffer.readFloat()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // Null has no encoding in this layout, so it is rejected before any float is written.
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        value as Vector3D
        protocolBuffer.buffer.writeFloat(value.x)
        protocolBuffer.buffer.writeFloat(value.y)
        protocolBuffer.buffer.writeFloat(value.z)
    }
}
