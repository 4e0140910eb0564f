/*
 * Converts VerticalAnglesCC to and from a ProtocolBuffer as two floats, angleDown then angleUp.
 * decode reads them in the order encode writes them, so reordering only one side would silently
 * swap the two limits.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC

class CodecVerticalAnglesCC : ICodec {
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = VerticalAnglesCC()
    res.angleDown = protocolBuffer.buffer.readFloat()
    res.angleUp = protocolBuffer.buffer.readFloat()
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      // Null input throws instead of being encoded, as nothing in this format marks an absent
      // value.
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    obj as VerticalAnglesCC
    protocolBuffer.buffer.writeFloat(obj.angleDown)
    protocolBuffer.buffer.writeFloat(obj.angleUp)
  }

  /**
   * Only raw floats are used, so no sub-codec lookup is needed here.
   */
  override fun init(protocol: IProtocol) {
  }
}
