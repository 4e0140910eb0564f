/*
 * Converts a TeamBattleInfoCC to and from a ProtocolBuffer. The two team scores are read and
 * written directly as ints, and the two user lists go through list codecs that init obtains from
 * the protocol. init must run before decode or encode, and both methods use the same field order:
 * score A, score B, users A, users B.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.battle.team

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser
import projects.tanks.multiplatform.battleselect.model.battle.team.TeamBattleInfoCC

class CodecTeamBattleInfoCC : ICodec {
    /**
     * Both list codecs are requested with the same descriptor, but each team list keeps its own
     * field.
     */
    lateinit var codec_usersTeamA: ICodec
    lateinit var codec_usersTeamB: ICodec

    override fun init(protocol: IProtocol) {
        codec_usersTeamA = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleInfoUser::class, false) , false))
        codec_usersTeamB = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleInfoUser::class, false) , false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = TeamBattleInfoCC()
        // Scores do not use sub-codecs, so each takes a raw int slot in the stream, and this read
        // order must mirror the writes in encode.
        cc.scoreTeamA = protocolBuffer.buffer.readInt()
        cc.scoreTeamB = protocolBuffer.buffer.readInt()
        cc.usersTeamA = codec_usersTeamA.decode(protocolBuffer) as List<BattleInfoUser>
        cc.usersTeamB = codec_usersTeamB.decode(protocolBuffer) as List<BattleInfoUser>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as TeamBattleInfoCC
        protocolBuffer.buffer.writeInt(cc.scoreTeamA)
        protocolBuffer.buffer.writeInt(cc.scoreTeamB)
        codec_usersTeamA.encode(protocolBuffer, cc.usersTeamA)
        codec_usersTeamB.encode(protocolBuffer, cc.usersTeamB)
    }
}
