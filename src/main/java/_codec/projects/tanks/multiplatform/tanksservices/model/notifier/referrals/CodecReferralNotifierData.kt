/*
 * Serializes ReferralNotifierData as the referral flag, written through a Boolean codec fetched in
 * init, followed by the raw userId long. init must run before decode or encode, because
 * codec_referral is lateinit and reading it before assignment throws.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.referrals

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.notifier.referrals.ReferralNotifierData

class CodecReferralNotifierData : ICodec {
    lateinit var codec_referral: ICodec

    override fun init(protocol: IProtocol) {
        codec_referral = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = ReferralNotifierData()
        // The flag comes first and userId second, mirroring encode; the cast assumes the Boolean
        // codec hands back a Boolean.
        data.referral = codec_referral.decode(protocolBuffer) as Boolean
        data.userId = protocolBuffer.buffer.readLong()
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as ReferralNotifierData
        codec_referral.encode(protocolBuffer, data.referral)
        protocolBuffer.buffer.writeLong(data.userId)
    }
}
