/*
 * Writes a BattleLimits as two ints, score limit then time limit in seconds, and reads them back
 * in the same order into a new BattleLimits.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.createparams

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits

class CodecBattleLimits : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {

        val data = BattleLimits()
        data.scoreLimit = protocolBuffer.buffer.readInt()
        data.timeLimitInSec = protocolBuffer.buffer.readInt()

        return data;
    }

    override fun encode(protocolBuffer: ProtocolBuffer, data: Any?) {
        if (data == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        // The as cast throws a ClassCastException for any other type before anything is written.
        val _data = data as BattleLimits

        protocolBuffer.buffer.writeInt(_data.scoreLimit)
        protocolBuffer.buffer.writeInt(_data.timeLimitInSec)
    }

    override fun init(protocol: IProtocol) {

    }

}
