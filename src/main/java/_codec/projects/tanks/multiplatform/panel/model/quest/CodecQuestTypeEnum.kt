/*
 * Converts QuestTypeEnum values to and from a protocol buffer as a plain integer code. encode
 * writes the value's ordinal, and decode maps codes 0 to 3 back to named constants, so the two
 * stay in step only while those constants keep those ordinals.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.quest.QuestTypeEnum

class CodecQuestTypeEnum : ICodec {
    /**
     * No inner codecs are needed, so init does nothing.
     */
    override fun init(protocol: IProtocol) {
    }

    override fun encode(protocolBuffer: ProtocolBuffer, protocolObject: Any?) {
        if (protocolObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val questTypeEnum = protocolObject as QuestTypeEnum
        val ordinal = questTypeEnum.ordinal
        // DAILY, for example, is written as the integer its ordinal gives.
        protocolBuffer.buffer.writeInt(ordinal)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val readInt = protocolBuffer.buffer.readInt()
        return when (readInt) {
            0 -> QuestTypeEnum.MAIN
            1 -> QuestTypeEnum.DAILY
            2 -> QuestTypeEnum.WEEKLY
            3 -> QuestTypeEnum.CHALLENGE
            else -> throw Exception("Enum item not found for code $readInt")
        }
    }
}
