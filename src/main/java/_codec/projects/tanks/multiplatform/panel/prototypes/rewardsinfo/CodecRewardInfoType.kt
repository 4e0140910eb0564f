/*
 * Maps RewardInfoType to and from a single 32-bit int; encode writes the ordinal, and decode uses
 * a fixed table.
 */
package _codec.projects.tanks.multiplatform.panel.prototypes.rewardsinfo

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardInfoType

public class CodecRewardInfoType : ICodec {
    override public fun init(protocol: IProtocol) {
    }

    override public fun decode(protocolBuffer: ProtocolBuffer): Any {
        val buffer = protocolBuffer.buffer
        val codecId = buffer.readInt()
        // Values outside 0 to 2, such as 3 or -1, throw instead of returning a default.
        return when (codecId) {
            0 -> RewardInfoType.COUNTABLE
            1 -> RewardInfoType.NAMED
            2 -> RewardInfoType.GARAGE_PROTECTION
            else -> throw Exception("Enum item not found for code " + codecId)
        }
    }

    override public fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        val `object` = `object` as RewardInfoType
        // The round trip holds only while the enum's declaration order matches the decode table,
        // for example NAMED at ordinal 1.
        val encodingData = `object`.ordinal
        val buffer = protocolBuffer.buffer
        buffer.writeInt(encodingData)
    }

}
