/*
 * Reads and writes a ShopItemFeaturingCC as two booleans followed by an integer position. The two
 * flags use Boolean codecs looked up in init. The position skips the codec layer and uses readInt
 * and writeInt on the underlying buffer. decode and encode go through the fields in the same
 * order, so reordering one side would misalign every field after the change.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.featuring

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.featuring.ShopItemFeaturingCC

public class CodecShopItemFeaturingCC : ICodec {
  public lateinit var codec_hiddenInOriginalCategory: ICodec
  
  public lateinit var codec_locatedInFeaturingCategory: ICodec
  
  override public fun init(protocol: IProtocol) {
    this.codec_hiddenInOriginalCategory = protocol.getCodec(TypeCodecInfo(Boolean::class,
        false))
    this.codec_locatedInFeaturingCategory = protocol.getCodec(TypeCodecInfo(Boolean::class,
        false))
  }
  
  override public fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc: ShopItemFeaturingCC =
        ShopItemFeaturingCC()
    // Fields are read strictly in this order: the hidden flag, then the featuring flag, then the
    // position.
    cc.hiddenInOriginalCategory = (codec_hiddenInOriginalCategory.decode(protocolBuffer) as
        Boolean)
    cc.locatedInFeaturingCategory = (codec_locatedInFeaturingCategory.decode(protocolBuffer) as
        Boolean)
    // The position is read straight from the raw buffer, after both flags.
    cc.position = protocolBuffer.buffer.readInt()
    return cc
  }
  
  override public fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
     if (obj == null) {
       throw Exception("Object is null. Use @ProtocolOptional annotation.")
     }
    val cc = obj as ShopItemFeaturingCC
    codec_hiddenInOriginalCategory.encode(protocolBuffer, cc.hiddenInOriginalCategory)
    codec_locatedInFeaturingCategory.encode(protocolBuffer, cc.locatedInFeaturingCategory)
    // The position is written last, matching where decode reads it.
    protocolBuffer.buffer.writeInt(cc.position)
  }
}
