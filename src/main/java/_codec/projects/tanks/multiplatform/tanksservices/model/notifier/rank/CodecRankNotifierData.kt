/*
 * Converts a RankNotifierData to and from the protocol buffer as a rank int followed by a userId
 * long, so init has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.rank

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.tanksservices.model.notifier.rank.RankNotifierData

class CodecRankNotifierData : ICodec {

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = RankNotifierData()
        // Reads must follow the order that encode writes, rank first and then userId, or each
        // field would take the other's bytes.
        data.rank = protocolBuffer.buffer.readInt()
        data.userId = protocolBuffer.buffer.readLong()
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as RankNotifierData
        protocolBuffer.buffer.writeInt(data.rank)
        protocolBuffer.buffer.writeLong(data.userId)
    }

    override fun init(protocol: IProtocol) {
    }
}
