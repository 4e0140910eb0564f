/*
 * Reads and writes a StatisticsTeamCC as the team A score and the team B score (both Ints), then
 * team A's user list and team B's user list. init fetches one list codec for each team. decode and
 * encode must keep this exact order: changing it in only one method would still parse, but the two
 * teams' values would be exchanged.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics.team

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.team.StatisticsTeamCC

class CodecStatisticsTeamCC: ICodec {
lateinit   var codec_usersInfoTeamA:ICodec
/**
 * This is fetched with the same codec info as team A's field, so both fields get whatever codec
 * the protocol returns for a list of UserInfo.
 */
lateinit   var codec_usersInfoTeamB:ICodec
  
 override fun init(protocol: IProtocol) {
    codec_usersInfoTeamA = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserInfo::class,false),false))
codec_usersInfoTeamB = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserInfo::class,false),false))
    }
        
override fun decode(protocolBuffer:ProtocolBuffer):Any {
val _val = StatisticsTeamCC()
 _val.scoreTeamA = protocolBuffer.buffer.readInt()
 _val.scoreTeamB = protocolBuffer.buffer.readInt()
 _val.usersInfoTeamA = codec_usersInfoTeamA.decode(protocolBuffer) as  List<UserInfo>
 _val.usersInfoTeamB = codec_usersInfoTeamB.decode(protocolBuffer) as  List<UserInfo>
return _val
	}
        
override fun encode(protocolBuffer:ProtocolBuffer, any:Any?) {
	any ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
val _val = any as  StatisticsTeamCC
protocolBuffer.buffer.writeInt(_val.scoreTeamA)
protocolBuffer.buffer.writeInt(_val.scoreTeamB)
codec_usersInfoTeamA.encode(protocolBuffer,_val.usersInfoTeamA)
codec_usersInfoTeamB.encode(protocolBuffer,_val.usersInfoTeamB)
	}
        
}
