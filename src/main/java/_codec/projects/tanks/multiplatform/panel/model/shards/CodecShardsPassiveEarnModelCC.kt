/*
 * Reads and writes ShardsPassiveEarnModelCC as one int, passiveEarnEverySeconds, directly on the
 * buffer; init is empty because no nested codecs are used.
 */
package _codec.projects.tanks.multiplatform.panel.model.shards

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shards.ShardsPassiveEarnModelCC

class CodecShardsPassiveEarnModelCC : ICodec {
  public override fun init(protocol: IProtocol) {
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = ShardsPassiveEarnModelCC()
    // The int is stored as read with no range check, so zero or negative values decode unchanged.
    cc.passiveEarnEverySeconds = protocolBuffer.buffer.readInt()
    return cc
  }

  @Suppress("UNCHECKED_CAST")
  public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as ShardsPassiveEarnModelCC
    protocolBuffer.buffer.writeInt(cc.passiveEarnEverySeconds)
  }
}
