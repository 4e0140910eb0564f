/*
 * Turns a BillboardCC into bytes and back through one field, the default billboard image. The
 * codec that the protocol supplies for TextureResource produces that field's bytes. init has to
 * run before decode or encode, because reading the lateinit codec field earlier throws
 * UninitializedPropertyAccessException.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.BillboardCC

class CodecBillboardCC : ICodec {
  lateinit var codec_defaultBillboardImage: ICodec

  override fun init(protocol: IProtocol) {
    codec_defaultBillboardImage = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val model = BillboardCC()
    model.defaultBillboardImage = codec_defaultBillboardImage.decode(protocolBuffer) as TextureResource
    return model
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Null is rejected with an exception before anything is written to the buffer.
    if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val model = obj as BillboardCC
    codec_defaultBillboardImage.encode(protocolBuffer, model.defaultBillboardImage)
  }
}
