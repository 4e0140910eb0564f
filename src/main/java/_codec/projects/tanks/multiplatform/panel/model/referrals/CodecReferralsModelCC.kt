/*
 * Serializes the referrals model, whose only field is the invite link string, by handing it to the
 * String codec fetched in init; this class writes no bytes of its own.
 */
package _codec.projects.tanks.multiplatform.panel.model.referrals

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class CodecReferralsModelCC : ICodec {
  public lateinit var codec_inviteLink: ICodec

  override fun init(protocol: IProtocol) {
    // This must run before decode or encode, otherwise reading the lateinit codec_inviteLink
    // throws UninitializedPropertyAccessException.
    codec_inviteLink = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val `object`: projects.tanks.multiplatform.panel.model.referrals.ReferralsModelCC = projects.tanks.multiplatform.panel.model.referrals.ReferralsModelCC()
    `object`.inviteLink = codec_inviteLink.decode(protocolBuffer) as kotlin.String
    return `object`
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      // A null model is rejected before any byte is written, so this failure leaves the buffer
      // untouched.
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val ip: projects.tanks.multiplatform.panel.model.referrals.ReferralsModelCC = `object` as projects.tanks.multiplatform.panel.model.referrals.ReferralsModelCC
    codec_inviteLink.encode(protocolBuffer, ip.inviteLink)
  }
}
