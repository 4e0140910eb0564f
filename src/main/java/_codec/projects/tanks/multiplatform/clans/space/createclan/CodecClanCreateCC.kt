/*
 * Encodes ClanCreateCC as a single int, minRankForCreateClan, which is read and written directly
 * on the buffer.
 */
package _codec.projects.tanks.multiplatform.clans.space.createclan

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.clans.space.createclan.ClanCreateCC

class CodecClanCreateCC : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any =
        ClanCreateCC().apply {
            minRankForCreateClan = protocolBuffer.buffer.readInt()
        }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null throws before any write, and a non-null object of another type fails at the cast
        // on the next line.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ClanCreateCC
        protocolBuffer.buffer.writeInt(cc.minRankForCreateClan)
    }
}
