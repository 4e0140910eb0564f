/*
 * Converts a UidCheckCC to and from a ProtocolBuffer as one raw 32-bit int, its length field. It
 * uses no nested codecs, so init does nothing and its call order does not matter.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.uidcheck

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.tanksservices.model.uidcheck.UidCheckCC

class CodecUidCheckCC : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc : UidCheckCC = UidCheckCC()
        cc.length = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected, because encode writes only the bare int and has no marker for a
        // missing object.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as UidCheckCC
        protocolBuffer.buffer.writeInt(cc.length)
    }

    override fun init(protocol: IProtocol) {
    }
}
