/*
 * Reads and writes a QuestLevel as one int. decode maps codes 0, 1 and 2 to EASY, NORMAL and HARD,
 * encode writes the constant's ordinal, and init has no nested codecs to fetch.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.common.specification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel

class CodecQuestLevel : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        val result = when(code) {
            0 -> QuestLevel.EASY
            1 -> QuestLevel.NORMAL
            2 -> QuestLevel.HARD
            else -> throw Exception("Enum item not found for code $code")
        }
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
            // The ordinal must match the decode table. For example, HARD is written as 2 and read
            // back as HARD.
            val code = (`object` as QuestLevel).ordinal
        protocolBuffer.buffer.writeInt(code)
    }

    override fun init(protocol: IProtocol) {
    }

}
