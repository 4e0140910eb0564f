/*
 * Converts a RankBounds to and from a ProtocolBuffer as two raw ints, lowBound first and topBound
 * second. No sub-codecs are needed, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.users.model.userbattlestatistics.rank

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

public class CodecRankBounds : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = RankBounds()
        // Fields are read in the same order encode writes them.
        cc.lowBound = protocolBuffer.buffer.readInt()
        cc.topBound = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as RankBounds
        protocolBuffer.buffer.writeInt(cc.lowBound)
        protocolBuffer.buffer.writeInt(cc.topBound)
    }

    /**
     * Left empty because every field goes directly to the buffer.
     */
    override fun init(protocol: IProtocol) {
    }
}
