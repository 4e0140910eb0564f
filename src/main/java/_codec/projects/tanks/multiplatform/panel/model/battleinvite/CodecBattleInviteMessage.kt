/*
 * Serializes a BattleInviteMessage as two consecutive values: the availableSlot flag, then the
 * battle data. Each value goes through a delegate codec that init fetches from the protocol.
 * Decode and encode must keep the same field order, or the reader would take the battle bytes as
 * the flag.
 */
package _codec.projects.tanks.multiplatform.panel.model.battleinvite

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteMessage
import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

class CodecBattleInviteMessage : ICodec {

	lateinit var codec_availableSlot : ICodec
	
	lateinit var codec_battleData : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_availableSlot = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_battleData = protocol.getCodec(TypeCodecInfo(BattleInfoData::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val struct : BattleInviteMessage = BattleInviteMessage()
		// The cast to a non-null Boolean throws if the delegate returns null, so decoding fails
		// when this value is absent.
		struct.availableSlot = codec_availableSlot.decode(protocolBuffer) as Boolean
		
		struct.battleData = codec_battleData.decode(protocolBuffer) as BattleInfoData
		
		return struct
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
		if (optionalMap == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		val struct : BattleInviteMessage = optionalMap as BattleInviteMessage
																					codec_availableSlot.encode(protocolBuffer, struct.availableSlot)
																									codec_battleData.encode(protocolBuffer, struct.battleData)
	}

}
