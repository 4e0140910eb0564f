/*
 * Serializes UserNotifierCC as one long holding currentUserId, written straight to the underlying
 * buffer with no sub-codec, so init has nothing to resolve and decode and encode must stay
 * symmetric.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.listener

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.tanksservices.model.listener.UserNotifierCC

class CodecUserNotifierCC : ICodec {
    override fun init(protocol: IProtocol) {
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = UserNotifierCC()
        cc.currentUserId = protocolBuffer.buffer.readLong()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected with an exception rather than written, since this format
        // carries no presence marker.
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        obj as UserNotifierCC
        protocolBuffer.buffer.writeLong(obj.currentUserId)
    }
}
