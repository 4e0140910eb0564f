/*
 * Converts FreezeCC to and from a ProtocolBuffer as two floats, damageAreaConeAngle then
 * damageAreaRange. decode reads them in the order encode writes them, so reordering one side alone
 * would swap the two values.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze.FreezeCC

class CodecFreezeCC : ICodec {
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = FreezeCC()
    res.damageAreaConeAngle = protocolBuffer.buffer.readFloat()
    res.damageAreaRange = protocolBuffer.buffer.readFloat()
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      // A null object throws, since this encoding has no way to mark an absent value.
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    obj as FreezeCC
    protocolBuffer.buffer.writeFloat(obj.damageAreaConeAngle)
    protocolBuffer.buffer.writeFloat(obj.damageAreaRange)
  }

  /**
   * Only raw floats are used, so no sub-codecs need resolving.
   */
  override fun init(protocol: IProtocol) {
  }
}
