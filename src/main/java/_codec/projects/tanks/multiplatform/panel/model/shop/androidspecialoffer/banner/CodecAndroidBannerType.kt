/*
 * Maps AndroidBannerType to an int code on the buffer: decode looks the code up in a fixed table
 * of seven values, and encode writes the enum's ordinal. No setup is needed in init.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

class CodecAndroidBannerType : ICodec {
  public override fun init(protocol: IProtocol) {
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val code = protocolBuffer.buffer.readInt()
    // Codes outside 0..6, such as 7 or -1, throw instead of falling back to a default value.
    val obj = when (code) {
      0 -> AndroidBannerType.BEGINNER_QUEST
      1 -> AndroidBannerType.BATTLE_PASS
      2 -> AndroidBannerType.BEGINNER_STARTER_PACK
      3 -> AndroidBannerType.PREMIUM_SPECIAL_OFFER
      4 -> AndroidBannerType.MEDIUM_TIME_PACK
      5 -> AndroidBannerType.KIT_FULL_OFFER
      6 -> AndroidBannerType.PROGRESS_OFFER
      else -> throw Exception("Enum item not found for code $code")
    }
    return obj
  }

  @Suppress("UNCHECKED_CAST")
  public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    // Decode reads back what this writes only while each constant's ordinal equals its code in the
    // table above.
    protocolBuffer.buffer.writeInt(((obj as AndroidBannerType).ordinal))
  }
}
