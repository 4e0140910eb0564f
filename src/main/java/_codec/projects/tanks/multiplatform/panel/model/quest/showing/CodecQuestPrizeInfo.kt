/*
 * Serializes one QuestPrizeInfo as a raw int count, a string name, an optional image preview and a
 * raw long prizeObject, in that order both ways. The name and preview codecs are assigned in init,
 * which must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.showing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo

class CodecQuestPrizeInfo() : ICodec {
  lateinit var codec_name: ICodec

  lateinit var codec_preview: ICodec

  override public fun init(protocol: IProtocol) {
    codec_name = protocol.getCodec(TypeCodecInfo(kotlin.String::class, false))
    // Only the preview is flagged true, matching the nullable ImageResource? cast in decode, so a
    // prize may carry no preview image.
    codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
  }

  override public fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res : QuestPrizeInfo = QuestPrizeInfo()
    res.count = protocolBuffer.buffer.readInt()
    res.name = codec_name.decode(protocolBuffer) as kotlin.String
    res.preview = codec_preview.decode(protocolBuffer) as ImageResource?
    res.prizeObject = protocolBuffer.buffer.readLong()
    return res
  }

  override public fun encode(protocolBuffer: ProtocolBuffer, obj_: Any?) {
    if (obj_ == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val obj = obj_ as QuestPrizeInfo 
    protocolBuffer.buffer.writeInt(obj.count)
    codec_name.encode(protocolBuffer, obj.name)
    codec_preview.encode(protocolBuffer, obj.preview)
    protocolBuffer.buffer.writeLong(obj.prizeObject)
  }
}
