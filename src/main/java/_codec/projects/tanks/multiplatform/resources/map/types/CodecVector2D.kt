/*
 * Encodes a Vector2D directly as two floats, x then y, with no header, length or null marker, so
 * decode must read them back in that same order. init has nothing to prepare.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.resources.map.types.Vector2D

class CodecVector2D : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = Vector2D()
        result.x = protocolBuffer.buffer.readFloat()
        result.y = protocolBuffer.buffer.readFloat()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // Null has no representation in this layout, so it throws instead of writing anything.
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        value as Vector2D
        protocolBuffer.buffer.writeFloat(value.x)
        protocolBuffer.buffer.writeFloat(value.y)
    }
}
