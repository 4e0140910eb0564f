/*
 * Serializes a Vector3 as three consecutive floats in x, y, z order. decode reads them back in
 * that same order, so the two methods must stay in step.
 */
package alternativa.init

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class Vector3Codec : ICodec {
    override fun init(protocol: IProtocol) {}

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = Vector3()
        result.x = protocolBuffer.buffer.getFloat()
        result.y = protocolBuffer.buffer.getFloat()
        result.z = protocolBuffer.buffer.getFloat()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // encode writes no presence marker, so null is rejected here; a non-Vector3 fails the cast
        // below.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        obj as Vector3
        protocolBuffer.buffer.putFloat(obj.x)
        protocolBuffer.buffer.putFloat(obj.y)
        protocolBuffer.buffer.putFloat(obj.z)
    }
}
