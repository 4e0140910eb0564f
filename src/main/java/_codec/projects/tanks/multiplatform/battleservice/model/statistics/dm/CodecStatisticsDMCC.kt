/*
 * Reads and writes a StatisticsDMCC, whose only encoded field is the usersInfo list. Both
 * directions hand that list to the list-of-UserInfo codec that init fetches from the protocol, so
 * init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics.dm

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.dm.StatisticsDMCC

class CodecStatisticsDMCC: ICodec {
lateinit   var codec_usersInfo:ICodec
  
 override fun init(protocol: IProtocol) {
    codec_usersInfo = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserInfo::class,false),false))
    }
        
override fun decode(protocolBuffer:ProtocolBuffer):Any {
val _val = StatisticsDMCC()
 _val.usersInfo = codec_usersInfo.decode(protocolBuffer) as  List<UserInfo>
return _val
	}
        
override fun encode(protocolBuffer:ProtocolBuffer, any:Any?) {
	// A null object throws here instead of being encoded as absent.
	any ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
val _val = any as  StatisticsDMCC
codec_usersInfo.encode(protocolBuffer,_val.usersInfo)
	}
        
}
