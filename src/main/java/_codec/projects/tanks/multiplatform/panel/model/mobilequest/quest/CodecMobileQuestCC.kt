/*
 * Converts a mobile quest's step count, reward list and skip-step shop item id to and from the
 * buffer, in that order. init builds a list codec around the reward element type, so the list's
 * own encoding and each reward's fields sit between the int and the long.
 */
package _codec.projects.tanks.multiplatform.panel.model.mobilequest.quest

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestCC
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestReward

class CodecMobileQuestCC : ICodec {

    lateinit var codec_rewards: ICodec

    override fun init(protocol: IProtocol) {
        codec_rewards = protocol.getCodec(ListCodecInfo(TypeCodecInfo(MobileQuestReward::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        var result = MobileQuestCC()
        result.countSteps = protocolBuffer.getBuffer().readInt()
        // The cast checks only that the value is a List, not its element type, so wrong elements
        // would fail later when used.
        result.rewards = codec_rewards.decode(protocolBuffer) as List<MobileQuestReward>
        result.skipStepShopItemId = protocolBuffer.getBuffer().readLong()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
        if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        var mobileQuestCC = optional as MobileQuestCC
        protocolBuffer.getBuffer().writeInt(mobileQuestCC.countSteps)
        codec_rewards.encode(protocolBuffer, mobileQuestCC.rewards)
        protocolBuffer.getBuffer().writeLong(mobileQuestCC.skipStepShopItemId)
    }
}
