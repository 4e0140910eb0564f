/*
 * Reads and writes a UserReward as a fixed sequence of fields: the bonus-by-action list, four
 * Ints, then the Long userId. init must run first to fetch the list codec. decode and encode must
 * keep this same order, or values land in the wrong fields.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.statistics.ExperiencePremiumBonusByAction
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward

class CodecUserReward: ICodec {
/**
 * This stays unset until init runs, so calling decode or encode before init throws
 * UninitializedPropertyAccessException.
 */
lateinit   var codec_experiencePremiumBonusByActions:ICodec
  
 override fun init(protocol: IProtocol) {
    codec_experiencePremiumBonusByActions = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ExperiencePremiumBonusByAction::class,false),false))
    }
        
override fun decode(protocolBuffer:ProtocolBuffer):Any {
val _val = UserReward()
 // The list codec consumes its own bytes before the Int reads start.
 _val.experiencePremiumBonusByActions = codec_experiencePremiumBonusByActions.decode(protocolBuffer) as  List<ExperiencePremiumBonusByAction>
 _val.premiumBonusReward = protocolBuffer.buffer.readInt()
 _val.reward = protocolBuffer.buffer.readInt()
 _val.starsReward = protocolBuffer.buffer.readInt()
 _val.starsRewardForPremium = protocolBuffer.buffer.readInt()
 _val.userId = protocolBuffer.buffer.readLong()
return _val
	}
        
override fun encode(protocolBuffer:ProtocolBuffer, any:Any?) {
	// Null is rejected here, and any other value that is not a UserReward fails at the cast below.
	any ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
val _val = any as  UserReward
codec_experiencePremiumBonusByActions.encode(protocolBuffer,_val.experiencePremiumBonusByActions)
protocolBuffer.buffer.writeInt(_val.premiumBonusReward)
protocolBuffer.buffer.writeInt(_val.reward)
protocolBuffer.buffer.writeInt(_val.starsReward)
protocolBuffer.buffer.writeInt(_val.starsRewardForPremium)
protocolBuffer.buffer.writeLong(_val.userId)
	}
        
}
