/*
 * Writes and reads SimpleArmorCC as a single int, its maxHealth, directly on the protocol buffer's
 * underlying byte buffer, so init has no nested codecs to fetch.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple.SimpleArmorCC

class CodecSimpleArmorCC() : ICodec {
  override fun init(protocol: IProtocol) {
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val byteBuf = protocolBuffer.`getBuffer`()

    val cc = SimpleArmorCC()
    // Reads exactly the one int that encode writes; no other bytes belong to this object.
    cc.maxHealth = byteBuf.readInt()
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }

    val byteBuf = protocolBuffer.`getBuffer`()

    val cc = obj as SimpleArmorCC
    byteBuf.writeInt(cc.maxHealth)
  }
}
