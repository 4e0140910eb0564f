/*
 * Serializes a DailyQuestInfo field by field in one fixed order: canSkipForFree, description,
 * finishCriteria, image, level, prizes, progress, questId, skipCost. init must run first, because
 * it fetches the nested codecs for the boolean, string, image, enum and list fields from the
 * protocol. The int and long fields go straight to the raw buffer. decode and encode walk the same
 * sequence, so encode's bytes are read back by decode in the same order.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.daily

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo

class CodecDailyQuestInfo : ICodec {
    lateinit var codec_canSkipForFree: ICodec
    lateinit var codec_description: ICodec
    lateinit var codec_image: ICodec
    lateinit var codec_level: ICodec
    lateinit var codec_prizes: ICodec
    override fun init(protocol: IProtocol) {
        codec_canSkipForFree = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_level = protocol.getCodec(EnumCodecInfo(QuestLevel::class, false))
        // Both the prizes list and its QuestPrizeInfo elements are non-optional, as set by the
        // false flags passed to ListCodecInfo and TypeCodecInfo.
        codec_prizes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(QuestPrizeInfo::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = DailyQuestInfo()
        result.canSkipForFree = codec_canSkipForFree.decode(protocolBuffer) as Boolean
        result.description = codec_description.decode(protocolBuffer) as String
        // Reads are positional and have no field tags. Moving or dropping any step here shifts
        // every later field, so each change must be mirrored in encode.
        result.finishCriteria = protocolBuffer.buffer.readInt()
        result.image = codec_image.decode(protocolBuffer) as ImageResource
        result.level = codec_level.decode(protocolBuffer) as QuestLevel
        result.prizes = codec_prizes.decode(protocolBuffer) as List<QuestPrizeInfo>
        result.progress = protocolBuffer.buffer.readInt()
        result.questId = protocolBuffer.buffer.readLong()
        result.skipCost = protocolBuffer.buffer.readInt()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        // A null top-level object is rejected before any bytes are written.
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
            val result = `object` as DailyQuestInfo
        codec_canSkipForFree.encode(protocolBuffer, result.canSkipForFree)
        codec_description.encode(protocolBuffer, result.description)
        protocolBuffer.buffer.writeInt(result.finishCriteria)
        codec_image.encode(protocolBuffer, result.image)
        codec_level.encode(protocolBuffer, result.level)
        codec_prizes.encode(protocolBuffer, result.prizes)
        protocolBuffer.buffer.writeInt(result.progress)
        protocolBuffer.buffer.writeLong(result.questId)
        protocolBuffer.buffer.writeInt(result.skipCost)
    }

}
