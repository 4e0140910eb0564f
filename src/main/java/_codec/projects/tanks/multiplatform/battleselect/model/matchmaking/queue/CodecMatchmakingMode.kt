/*
 * Maps MatchmakingMode to and from a single int. decode turns codes 0 through 10 into constants,
 * so for example 10 gives HOLIDAY, and it throws on any other code such as 11 or -1. encode writes
 * the constant's ordinal.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.queue

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

class CodecMatchmakingMode : ICodec {
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val code = protocolBuffer.buffer.readInt()
		when (code)
		{
			0 -> {
				return MatchmakingMode.TEAM_MODE
			}
			1 -> {
				return MatchmakingMode.DM_ONLY
			}
			2 -> {
				return MatchmakingMode.TDM_ONLY
			}
			3 -> {
				return MatchmakingMode.CTF_ONLY
			}
			4 -> {
				return MatchmakingMode.CP_ONLY
			}
			5 -> {
				return MatchmakingMode.SGE_ONLY
			}
			6 -> {
				return MatchmakingMode.AS_ONLY
			}
			7 -> {
				return MatchmakingMode.RUGBY_ONLY
			}
			8 -> {
				return MatchmakingMode.TJR_ONLY
			}
			9 -> {
				return MatchmakingMode.JGR_ONLY
			}
			10 -> {
				return MatchmakingMode.HOLIDAY
			}
			else -> {
			throw java.lang.Exception("Enum item not found for code $code")}
		}
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		if (obj == null)
		{
			throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// A value written here decodes back to the same constant only while the enum's declaration
		// order matches the codes listed in decode.
		protocolBuffer.buffer.writeInt((obj as MatchmakingMode).ordinal)
	}
	
	/**
	 * No nested codecs are used, so init has nothing to set up.
	 */
	override fun init(protocol:IProtocol) {
	}
	
}
