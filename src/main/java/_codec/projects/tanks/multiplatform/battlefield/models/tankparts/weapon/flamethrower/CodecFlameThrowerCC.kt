/*
 * Converts FlameThrowerCC to and from a ProtocolBuffer as two floats, coneAngle then range. decode
 * reads them in the order encode writes them, so reordering one side alone would swap the two
 * values.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower.FlameThrowerCC

class CodecFlameThrowerCC : ICodec {
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = FlameThrowerCC()
    res.coneAngle = protocolBuffer.buffer.readFloat()
    res.range = protocolBuffer.buffer.readFloat()
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      // A null object throws, since this encoding has no way to mark an absent value.
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    obj as FlameThrowerCC
    protocolBuffer.buffer.writeFloat(obj.coneAngle)
    protocolBuffer.buffer.writeFloat(obj.range)
  }

  /**
   * Only raw floats are used, so no sub-codecs need resolving.
   */
  override fun init(protocol: IProtocol) {
  }
}
