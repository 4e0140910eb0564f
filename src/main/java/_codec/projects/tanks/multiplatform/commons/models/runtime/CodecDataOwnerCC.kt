/*
 * Reads and writes DataOwnerCC as its one field, dataOwnerId, stored as a single long with nothing
 * around it, so decode and encode must agree on that layout; init has no sub-codecs to fetch.
 */
package _codec.projects.tanks.multiplatform.commons.models.runtime

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.models.runtime.DataOwnerCC

class CodecDataOwnerCC() : ICodec {

    override fun init(protocol: IProtocol) {
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val unmodifiableResult = DataOwnerCC()
        unmodifiableResult.dataOwnerId = protocolBuffer.buffer.readLong()
        return unmodifiableResult
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        // Null is refused here rather than written, so nothing reaches the buffer for it.
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val unmodifiableObject = `object` as DataOwnerCC
        protocolBuffer.buffer.writeLong(unmodifiableObject.dataOwnerId)
    }

}
