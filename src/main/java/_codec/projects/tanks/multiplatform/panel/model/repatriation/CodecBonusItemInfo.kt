/*
 * Serializes repatriation bonus item descriptions. The eight-byte id is written directly, then
 * image, name and type are each handed to a sub-codec that init looks up from the protocol. Decode
 * fills a fresh BonusItemInfo in exactly the order encode writes, so reordering either side
 * corrupts every field after the change.
 */
package _codec.projects.tanks.multiplatform.panel.model.repatriation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

public class CodecBonusItemInfo : ICodec {
  public lateinit var codec_image: ICodec

  public lateinit var codec_name: ICodec

  public lateinit var codec_type: ICodec

  override fun init(protocol: IProtocol) {
    codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    // The type field uses an enum codec lookup rather than a plain type lookup, and the protocol
    // decides how that codec writes values.
    codec_type = protocol.getCodec(EnumCodecInfo(projects.tanks.multiplatform.panel.model.repatriation.BonusItemType::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val `object`: projects.tanks.multiplatform.panel.model.repatriation.BonusItemInfo = projects.tanks.multiplatform.panel.model.repatriation.BonusItemInfo()
    // The id is read raw before any sub-codec runs, matching the writeLong at the start of encode.
    `object`.id = protocolBuffer.buffer.readLong()
    `object`.image = codec_image.decode(protocolBuffer) as ImageResource
    `object`.name = codec_name.decode(protocolBuffer) as kotlin.String
    `object`.type = codec_type.decode(protocolBuffer) as projects.tanks.multiplatform.panel.model.repatriation.BonusItemType
    return `object`
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val ip: projects.tanks.multiplatform.panel.model.repatriation.BonusItemInfo = `object` as projects.tanks.multiplatform.panel.model.repatriation.BonusItemInfo
    protocolBuffer.buffer.writeLong(ip.id)
    codec_image.encode(protocolBuffer, ip.image)
    codec_name.encode(protocolBuffer, ip.name)
    codec_type.encode(protocolBuffer, ip.type)
  }
}
