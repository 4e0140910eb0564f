/*
 * Converts a FirstPurchaseBonusCC to and from a protocol buffer as two booleans: coinPurchased
 * first, then enabled. Each field has its own Boolean codec field, and init assigns both. decode
 * fills a new instance in that same order, and encode writes the fields in it, so the two methods
 * stay aligned on the wire.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus.FirstPurchaseBonusCC

public class CodecFirstPurchaseBonusCC : ICodec {
  public lateinit var codec_coinPurchased: ICodec
  
  public lateinit var codec_enabled: ICodec
  
  override public fun init(protocol: IProtocol) {
    // Both lookups ask for the same Boolean type info, but each result is kept in its own field.
    this.codec_coinPurchased = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    this.codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }
  
  override public fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc: FirstPurchaseBonusCC =
        FirstPurchaseBonusCC()
    cc.coinPurchased = (codec_coinPurchased.decode(protocolBuffer) as Boolean)
    // This must come after coinPurchased, because encode writes enabled second.
    cc.enabled = (codec_enabled.decode(protocolBuffer) as Boolean)
    return cc
  }
  
  override public fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
     if (obj == null) {
       // Null is rejected before any field is written, so no partial record reaches the buffer.
       throw Exception("Object is null. Use @ProtocolOptional annotation.")
     }
    val cc = obj as FirstPurchaseBonusCC
    codec_coinPurchased.encode(protocolBuffer, cc.coinPurchased)
    codec_enabled.encode(protocolBuffer, cc.enabled)
  }
}
