/*
 * Serializes a QuestInfoWithLevel using the same layout as the CommonQuestInfo codec, plus a
 * QuestLevel enum between image and prizes. Description, image, level and prizes use sub-codecs
 * set up in init, while finishCriteria and progress are raw ints and questId is a raw long. decode
 * and encode walk the fields in the same order, so both must change together. Because init assigns
 * the lateinit fields, it must come before any decode or encode call.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.showing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.showing.QuestInfoWithLevel
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo

class CodecQuestInfoWithLevel() : ICodec {
  lateinit var codec_description: ICodec

  lateinit var codec_image: ICodec

  lateinit var codec_level: ICodec

  lateinit var codec_prizes: ICodec

  override public fun init(protocol: IProtocol) {
    codec_description = protocol.getCodec(TypeCodecInfo(kotlin.String::class, false))
    codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    codec_level = protocol.getCodec(EnumCodecInfo(QuestLevel::class, false))
    codec_prizes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(QuestPrizeInfo::class, false), false))
  }

  override public fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res : QuestInfoWithLevel = QuestInfoWithLevel()
    res.description = codec_description.decode(protocolBuffer) as kotlin.String
    res.finishCriteria = protocolBuffer.buffer.readInt()
    res.image = codec_image.decode(protocolBuffer) as ImageResource
    // The level is read after the image and before the prize list. The other side must write it in
    // that same slot, or every later field is misread.
    res.level = codec_level.decode(protocolBuffer) as QuestLevel
    res.prizes = codec_prizes.decode(protocolBuffer) as List<QuestPrizeInfo>
    res.progress = protocolBuffer.buffer.readInt()
    res.questId = protocolBuffer.buffer.readLong()
    return res
  }

  override public fun encode(protocolBuffer: ProtocolBuffer, obj_: Any?) {
    if (obj_ == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val obj = obj_ as QuestInfoWithLevel 
    codec_description.encode(protocolBuffer, obj.description)
    protocolBuffer.buffer.writeInt(obj.finishCriteria)
    codec_image.encode(protocolBuffer, obj.image)
    codec_level.encode(protocolBuffer, obj.level)
    codec_prizes.encode(protocolBuffer, obj.prizes)
    protocolBuffer.buffer.writeInt(obj.progress)
    protocolBuffer.buffer.writeLong(obj.questId)
  }
}
