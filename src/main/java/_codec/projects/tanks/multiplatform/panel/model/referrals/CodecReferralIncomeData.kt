/*
 * Serializes referral income records as an int income followed by the user id, which is handed to
 * the Long codec fetched in init. Init must run before decode or encode, or reading the lateinit
 * field throws.
 */
package _codec.projects.tanks.multiplatform.panel.model.referrals

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class CodecReferralIncomeData : ICodec {
  public lateinit var codec_user: ICodec

  override fun init(protocol: IProtocol) {
    codec_user = protocol.getCodec(TypeCodecInfo(Long::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val `object`: projects.tanks.multiplatform.panel.model.referrals.ReferralIncomeData = projects.tanks.multiplatform.panel.model.referrals.ReferralIncomeData()
    `object`.income = protocolBuffer.buffer.readInt()
    // The read order must mirror encode, income first and then user, because both fields share one
    // sequential buffer.
    `object`.user = codec_user.decode(protocolBuffer) as Long
    return `object`
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val ip: projects.tanks.multiplatform.panel.model.referrals.ReferralIncomeData = `object` as projects.tanks.multiplatform.panel.model.referrals.ReferralIncomeData
    protocolBuffer.buffer.writeInt(ip.income)
    codec_user.encode(protocolBuffer, ip.user)
  }
}
