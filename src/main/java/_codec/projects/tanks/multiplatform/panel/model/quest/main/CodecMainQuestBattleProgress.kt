/*
 * Reads and writes a MainQuestBattleProgress on a ProtocolBuffer, field by field in one fixed
 * order: completed, icon, id, idCategory, name, progressInfo. init must run first, since it fills
 * the lateinit sub-codecs that decode and encode use, and reading them earlier throws. decode and
 * encode must keep the same order, or every later field is read from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.main

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.AbstractImageResource
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestBattleProgress
import projects.tanks.multiplatform.panel.model.quest.main.ProgressInfo

public class CodecMainQuestBattleProgress() : ICodec {
  lateinit var codec_completed: ICodec

  lateinit var codec_icon: ICodec

  lateinit var codec_name: ICodec

  lateinit var codec_progressInfo: ICodec

  override fun init(protocol: IProtocol) {
    codec_completed = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    // Only the icon codec is requested with the optional flag set, so icon may be null while the
    // other fields may not.
    codec_icon = protocol.getCodec(TypeCodecInfo(AbstractImageResource::class, true))
    codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_progressInfo = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ProgressInfo::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val obj = MainQuestBattleProgress()
    obj.completed = codec_completed.decode(protocolBuffer) as Boolean
    obj.icon = codec_icon.decode(protocolBuffer) as AbstractImageResource?
    obj.id = protocolBuffer.buffer.readLong()
    obj.idCategory = protocolBuffer.buffer.readLong()
    obj.name = codec_name.decode(protocolBuffer) as String
    obj.progressInfo = codec_progressInfo.decode(protocolBuffer) as List<ProgressInfo>
    return obj
  }

  override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
    // A null value is rejected before any bytes are written.
    if(value == null)throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val obj = value as MainQuestBattleProgress
    codec_completed.encode(protocolBuffer, obj.completed)
    codec_icon.encode(protocolBuffer, obj.icon)
    protocolBuffer.buffer.writeLong(obj.id)
    protocolBuffer.buffer.writeLong(obj.idCategory)
    codec_name.encode(protocolBuffer, obj.name)
    codec_progressInfo.encode(protocolBuffer, obj.progressInfo)
  }
}
