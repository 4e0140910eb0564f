/*
 * Maps RewardSource to and from one 32-bit int, with no other state, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.panel.prototypes.rewardsinfo

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardSource

public class CodecRewardSource : ICodec {
    override public fun init(protocol: IProtocol) {
    }

    override public fun decode(protocolBuffer: ProtocolBuffer): Any {
        val buffer = protocolBuffer.buffer
        val codecId = buffer.readInt()
        // Codes 0 to 3 map to the four listed values, and any other code throws.
        return when (codecId) {
            0 -> RewardSource.DONATION
            1 -> RewardSource.PURCHASE
            2 -> RewardSource.FIRST_PURCHASE
            3 -> RewardSource.MAIN_QUESTS
            else -> throw Exception("Enum item not found for code " + codecId)
        }
    }

    override public fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        val `object` = `object` as RewardSource
        // Encode writes the ordinal, so the declaration order must match the decode table. For
        // example, if MAIN_QUESTS has ordinal 3, it decodes back to MAIN_QUESTS.
        val encodingData = `object`.ordinal
        val buffer = protocolBuffer.buffer
        buffer.writeInt(encodingData)
    }

}
