/*
 * Reads and writes a UserStat as three Shorts (deaths, killScore, kills), then an Int score, then
 * the user id. init must run before either method, and both methods keep this order.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

class CodecUserStat: ICodec {
lateinit   var codec_user:ICodec
  
 override fun init(protocol: IProtocol) {
    codec_user = protocol.getCodec(TypeCodecInfo(Long::class,false))
    }
        
override fun decode(protocolBuffer:ProtocolBuffer):Any {
val _val = UserStat()
 _val.deaths = protocolBuffer.buffer.readShort()
 _val.killScore = protocolBuffer.buffer.readShort()
 _val.kills = protocolBuffer.buffer.readShort()
 _val.score = protocolBuffer.buffer.readInt()
 // Unlike the Shorts and the Int above, the user id goes through the Long codec fetched in init,
 // so its wire form is whatever that codec reads and writes.
 _val.user = codec_user.decode(protocolBuffer) as  Long
return _val
	}
        
override fun encode(protocolBuffer:ProtocolBuffer, any:Any?) {
	any ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
val _val = any as  UserStat
protocolBuffer.buffer.writeShort(_val.deaths)
protocolBuffer.buffer.writeShort(_val.killScore)
protocolBuffer.buffer.writeShort(_val.kills)
protocolBuffer.buffer.writeInt(_val.score)
codec_user.encode(protocolBuffer,_val.user)
	}
        
}
