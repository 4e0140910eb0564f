/*
 * Converts AimAssistCC to and from a ProtocolBuffer as a float angleStep followed by an int
 * directionsCount. decode reads the two values in the same order encode writes them, so changing
 * the order on one side alone would misread the stream.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.AimAssistCC

class CodecAimAssistCC : ICodec {
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = AimAssistCC()
    res.angleStep = protocolBuffer.buffer.readFloat()
    res.directionsCount = protocolBuffer.buffer.readInt()
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      // A null object throws instead of being written, since this encoding has no marker for an
      // absent value.
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    obj as AimAssistCC
    protocolBuffer.buffer.writeFloat(obj.angleStep)
    protocolBuffer.buffer.writeInt(obj.directionsCount)
  }

  override fun init(protocol: IProtocol) {
  }
}
