/*
 * Serializes a DailyQuestShowingCC as hasNewQuests, through the protocol's Boolean codec, followed
 * by timeToNextQuest as a raw int. init must be called before decode or encode so that the
 * lateinit boolean codec is set.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.daily

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestShowingCC

class CodecDailyQuestShowingCC : ICodec {
    lateinit var codec_hasNewQuests: ICodec
    override fun init(protocol: IProtocol) {
        codec_hasNewQuests = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = DailyQuestShowingCC()
        result.hasNewQuests = codec_hasNewQuests.decode(protocolBuffer) as Boolean
        // timeToNextQuest must be read after hasNewQuests, which matches the write order in
        // encode.
        result.timeToNextQuest = protocolBuffer.buffer.readInt()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
            val result = `object` as DailyQuestShowingCC
        codec_hasNewQuests.encode(protocolBuffer, result.hasNewQuests)
        protocolBuffer.buffer.writeInt(result.timeToNextQuest)
    }

}
