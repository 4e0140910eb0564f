/*
 * Serialises an IndemnityCC as nothing but its indemnitySize int, read into a fresh object on
 * decode and written on encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.indemnity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.indemnity.IndemnityCC

class CodecIndemnityCC : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = IndemnityCC()
        cc.indemnitySize = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected with an exception before anything is written, so the buffer
        // gets no partial record.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val cc = obj as IndemnityCC
            protocolBuffer.buffer.writeInt(cc.indemnitySize)
        }
    }
}
