/*
 * Encodes a RewardsInfoCC as a RewardSource followed by a list of RewardInfoData, using enum and
 * list codecs that init looks up from the protocol. The reward elements are handled by whatever
 * codec the protocol returns for RewardInfoData. decode builds a new RewardsInfoCC and fills it in
 * the same order that encode writes.
 */
package _codec.projects.tanks.multiplatform.panel.prototypes.rewardsinfo

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardInfoData
import projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardSource
import projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardsInfoCC

public class CodecRewardsInfoCC : ICodec {
    lateinit var codec_rewardSource : ICodec

    lateinit var codec_rewards : ICodec

    override public fun init(protocol: IProtocol) {
        // Neither codec is requested with the flag set, and decode casts both results to non-null
        // types.
        this.codec_rewardSource = protocol.getCodec(EnumCodecInfo(RewardSource::class, false))
        this.codec_rewards = protocol.getCodec(ListCodecInfo(TypeCodecInfo(RewardInfoData::class, false), false))
    }

    override public fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = RewardsInfoCC()
        result.rewardSource = this.codec_rewardSource.decode(protocolBuffer) as RewardSource
        // The cast to List<RewardInfoData> is unchecked: element types are not verified here.
        result.rewards = this.codec_rewards.decode(protocolBuffer) as List<RewardInfoData>
        return result
    }

    override public fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            // A null root object throws, whereas null fields are left to the inner codecs.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        val `object` = `object` as RewardsInfoCC
        this.codec_rewardSource.encode(protocolBuffer, `object`.rewardSource)
        this.codec_rewards.encode(protocolBuffer, `object`.rewards)
    }

}
