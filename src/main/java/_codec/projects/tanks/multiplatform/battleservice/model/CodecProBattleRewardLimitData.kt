/*
 * Converts a ProBattleRewardLimitData to and from the protocol buffer as four ints in a fixed
 * order: crystal fund limit, crystal fund value, XP fund limit, then XP fund value. decode and
 * encode must keep that same order, because the buffer carries no field names and a swap would
 * silently give values to the wrong fields.
 */
package _codec.projects.tanks.multiplatform.battleservice.model

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battleservice.model.ProBattleRewardLimitData

class CodecProBattleRewardLimitData : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = ProBattleRewardLimitData()
        data.crystalFundLimit = protocolBuffer.buffer.readInt()
        data.crystalFundValue = protocolBuffer.buffer.readInt()
        data.xpFundLimit = protocolBuffer.buffer.readInt()
        data.xpFundValue = protocolBuffer.buffer.readInt()

        return data;
    }

    override fun encode(protocolBuffer: ProtocolBuffer, data: Any?) {
        // A null object is rejected before anything is written, so a failed call leaves the buffer
        // unchanged.
        if (data == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val _data = data as ProBattleRewardLimitData

        protocolBuffer.buffer.writeInt(_data.crystalFundLimit)
        protocolBuffer.buffer.writeInt(_data.crystalFundValue)
        protocolBuffer.buffer.writeInt(_data.xpFundLimit)
        protocolBuffer.buffer.writeInt(_data.xpFundValue)
    }

    override fun init(protocol: IProtocol) {

    }

}
