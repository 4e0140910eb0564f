/*
 * Serializes AndroidBannerModelCC as four fields in a fixed order: the optional button icon, the
 * cooldownTimeInHour int, the order int, then the banner type. The icon and the type go through
 * codecs fetched in init, so init must run first, while the two ints are written raw on the
 * buffer.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerModelCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

class CodecAndroidBannerModelCC : ICodec {
  lateinit var codec_buttonIcon: ICodec

  lateinit var codec_type: ICodec

  public override fun init(protocol: IProtocol) {
    // The icon codec is requested with true and its result is cast to ImageResource?, so a missing
    // icon decodes as null; the type codec uses false and must yield a value.
    codec_buttonIcon = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
    codec_type = protocol.getCodec(EnumCodecInfo(AndroidBannerType::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = AndroidBannerModelCC()
    cc.buttonIcon = codec_buttonIcon.decode(protocolBuffer) as ImageResource?
    cc.cooldownTimeInHour = protocolBuffer.buffer.readInt()
    cc.order = protocolBuffer.buffer.readInt()
    cc.type = codec_type.decode(protocolBuffer) as AndroidBannerType
    return cc
  }

  @Suppress("UNCHECKED_CAST")
  public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as AndroidBannerModelCC
    // Encode mirrors decode's field order exactly; swapping any two steps would shift every later
    // field on the wire.
    codec_buttonIcon.encode(protocolBuffer, cc.buttonIcon)
    protocolBuffer.buffer.writeInt(cc.cooldownTimeInHour)
    protocolBuffer.buffer.writeInt(cc.order)
    codec_type.encode(protocolBuffer, cc.type)
  }
}
