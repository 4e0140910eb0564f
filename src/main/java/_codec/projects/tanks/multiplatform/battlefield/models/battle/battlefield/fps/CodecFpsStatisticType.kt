/*
 * Writes an FpsStatisticType to the protocol buffer as one Int holding its ordinal, and reads it
 * back by mapping that Int to a constant.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps.FpsStatisticType

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class CodecFpsStatisticType : ICodec {
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val value: FpsStatisticType = obj as FpsStatisticType
    protocolBuffer.buffer.writeInt(value.ordinal)
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val code_: Int = protocolBuffer.buffer.readInt()
    // Codes 0, 1 and 2 are matched by hand, so this table must follow the same enum declaration
    // order that encode's ordinal relies on; any other Int, such as 3 or -1, throws.
    return when (code_) {
      0 -> FpsStatisticType.SOFTWARE
      1 -> FpsStatisticType.HARDWARE_CONSTRAINT
      2 -> FpsStatisticType.HARDWARE_BASELINE
      else -> throw Exception("Enum item not found for code " + code_)
    }
  }

  override fun init(protocol: IProtocol) {
  }
}
