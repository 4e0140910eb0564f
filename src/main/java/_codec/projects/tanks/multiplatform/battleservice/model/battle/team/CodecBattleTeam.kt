/*
 * Sends a BattleTeam as one int equal to its enum ordinal and maps that int back, so TEAM_A,
 * TEAM_B and NONE travel as 0, 1 and 2.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.battle.team

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CodecBattleTeam : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {

        val ordinal = protocolBuffer.buffer.readInt()
        when (ordinal) {
            0 -> return BattleTeam.TEAM_A
            1 -> return BattleTeam.TEAM_B
            2 -> return BattleTeam.NONE
        }

        // Any other int, such as 3 or -1, ends decoding with an exception instead of falling back
        // to a default team.
        throw Exception("Enum item not found for code " + ordinal)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, data: Any?) {
        if (data == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val _data = data as BattleTeam

        // encode uses the Kotlin ordinal while decode uses the fixed table above, so reordering
        // the BattleTeam constants would break the round trip.
        val ordinal = _data.ordinal

        protocolBuffer.buffer.writeInt(ordinal)
    }

    override fun init(protocol: IProtocol) {

    }

}
