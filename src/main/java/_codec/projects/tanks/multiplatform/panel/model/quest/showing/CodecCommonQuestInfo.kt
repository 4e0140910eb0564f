/*
 * Serializes a CommonQuestInfo. Description, image and the prize list go through sub-codecs from
 * the protocol, while finishCriteria, progress and questId go straight to the buffer as ints and a
 * long. init has to run before either direction. decode and encode interleave codec calls and raw
 * buffer calls in one identical order, so any reorder must be made in both together.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.showing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.quest.showing.CommonQuestInfo
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo

class CodecCommonQuestInfo() : ICodec {
  lateinit var codec_description: ICodec

  lateinit var codec_image: ICodec

  lateinit var codec_prizes: ICodec

  override public fun init(protocol: IProtocol) {
    codec_description = protocol.getCodec(TypeCodecInfo(kotlin.String::class, false))
    codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    // Each prize is handed to whatever codec the protocol registers for QuestPrizeInfo. Neither
    // the list nor its elements are flagged optional.
    codec_prizes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(QuestPrizeInfo::class, false), false))
  }

  override public fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res : CommonQuestInfo = CommonQuestInfo()
    res.description = codec_description.decode(protocolBuffer) as kotlin.String
    res.finishCriteria = protocolBuffer.buffer.readInt()
    res.image = codec_image.decode(protocolBuffer) as ImageResource
    res.prizes = codec_prizes.decode(protocolBuffer) as List<QuestPrizeInfo>
    res.progress = protocolBuffer.buffer.readInt()
    // questId is the last field and is read as an eight-byte long, not an int.
    res.questId = protocolBuffer.buffer.readLong()
    return res
  }

  override public fun encode(protocolBuffer: ProtocolBuffer, obj_: Any?) {
    if (obj_ == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val obj = obj_ as CommonQuestInfo 
    codec_description.encode(protocolBuffer, obj.description)
    protocolBuffer.buffer.writeInt(obj.finishCriteria)
    codec_image.encode(protocolBuffer, obj.image)
    codec_prizes.encode(protocolBuffer, obj.prizes)
    protocolBuffer.buffer.writeInt(obj.progress)
    protocolBuffer.buffer.writeLong(obj.questId)
  }
}
