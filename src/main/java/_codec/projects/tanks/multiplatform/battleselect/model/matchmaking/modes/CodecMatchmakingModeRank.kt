/*
 * Serializes a MatchmakingModeRank as its mode followed by an int rank. The mode goes through an
 * enum codec that init fetches from the protocol.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.modes

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

class CodecMatchmakingModeRank : ICodec {
	lateinit var codec_matchmakingMode:ICodec
	override fun init(protocol:IProtocol) {
		// init has to run first, since decode and encode both use this lateinit field.
		codec_matchmakingMode = protocol.getCodec(EnumCodecInfo(MatchmakingMode::class, false))
	}
	
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		var obj = MatchmakingModeRank()
		// Mode is read before rank, matching the order encode writes them in.
		obj.matchmakingMode = codec_matchmakingMode.decode(protocolBuffer) as MatchmakingMode
		obj.rank = protocolBuffer.buffer.readInt()
		return obj
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		if (obj == null)
		{
			// Null is rejected because nothing in this format marks a missing value.
			throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		var data = obj as MatchmakingModeRank
		codec_matchmakingMode.encode(protocolBuffer, data.matchmakingMode)
		protocolBuffer.buffer.writeInt(data.rank)
	}
	
}
