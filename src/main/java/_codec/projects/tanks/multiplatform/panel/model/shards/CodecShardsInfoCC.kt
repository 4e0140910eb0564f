/*
 * Reads and writes ShardsInfoCC as a single int, its amount, directly on the underlying buffer
 * with no sub-codecs, so init has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.panel.model.shards

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shards.ShardsInfoCC

class CodecShardsInfoCC : ICodec {
  public override fun init(protocol: IProtocol) {
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = ShardsInfoCC()
    cc.amount = protocolBuffer.buffer.readInt()
    return cc
  }

  @Suppress("UNCHECKED_CAST")
  public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null object is rejected rather than written, since this codec writes no null marker of its
    // own.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as ShardsInfoCC
    protocolBuffer.buffer.writeInt(cc.amount)
  }
}
