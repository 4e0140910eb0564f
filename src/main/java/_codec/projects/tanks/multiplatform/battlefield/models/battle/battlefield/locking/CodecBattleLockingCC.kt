/*
 * Serializes BattleLockingCC as a single Int, its clientTickPeriodMs, and rebuilds a fresh
 * instance from that Int; there are no nested codecs, so init has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.locking

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.locking.BattleLockingCC

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class CodecBattleLockingCC : ICodec {
  override fun init(protocol: IProtocol) {
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Null is rejected rather than written, since the one-Int layout has no way to mark an absent
    // object.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val value: BattleLockingCC = obj as BattleLockingCC
    protocolBuffer.buffer.writeInt(value.clientTickPeriodMs)
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val value: BattleLockingCC = BattleLockingCC()
    value.clientTickPeriodMs = protocolBuffer.buffer.readInt()
    return value
  }
}
