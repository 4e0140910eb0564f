/*
 * Encodes and decodes a BillboardImageCC whose only wire content is its image, handled by the
 * TextureResource codec obtained from the protocol in init. decode builds a fresh model on each
 * call and casts the inner result, so an inner codec returning another type fails with
 * ClassCastException.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage.BillboardImageCC

class CodecBillboardImageCC : ICodec {
  lateinit var codec_image: ICodec

  override fun init(protocol: IProtocol) {
    codec_image = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val model = BillboardImageCC()
    model.image = codec_image.decode(protocolBuffer) as TextureResource
    return model
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Nothing reaches the buffer for null input.
    if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val model = obj as BillboardImageCC
    codec_image.encode(protocolBuffer, model.image)
  }
}
