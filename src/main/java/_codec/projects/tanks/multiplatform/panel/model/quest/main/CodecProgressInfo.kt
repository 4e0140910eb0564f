/*
 * Reads and writes a ProgressInfo as an enum-coded condition type followed by three raw ints. init
 * must supply the enum codec before decode or encode is called, since the lateinit field is
 * otherwise unset. The two methods handle the fields in the same order, which keeps the stream
 * aligned.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.main

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType
import projects.tanks.multiplatform.panel.model.quest.main.ProgressInfo

class CodecProgressInfo() : ICodec {
  lateinit var codec_conditionType: ICodec

  override public fun init(protocol: IProtocol) {
    codec_conditionType = protocol.getCodec(EnumCodecInfo(ConditionType::class, false))
  }

  override public fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res : ProgressInfo = ProgressInfo()
    res.conditionType = codec_conditionType.decode(protocolBuffer) as ConditionType
    // The three ints are read in the order conditionValue, newValue, oldValue. All three share one
    // type, so swapping a pair would silently mix up the values.
    res.conditionValue = protocolBuffer.buffer.readInt()
    res.newValue = protocolBuffer.buffer.readInt()
    res.oldValue = protocolBuffer.buffer.readInt()
    return res
  }

  override public fun encode(protocolBuffer: ProtocolBuffer, obj_: Any?) {
    if (obj_ == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val obj = obj_ as ProgressInfo 
    codec_conditionType.encode(protocolBuffer, obj.conditionType)
    protocolBuffer.buffer.writeInt(obj.conditionValue)
    protocolBuffer.buffer.writeInt(obj.newValue)
    protocolBuffer.buffer.writeInt(obj.oldValue)
  }
}
