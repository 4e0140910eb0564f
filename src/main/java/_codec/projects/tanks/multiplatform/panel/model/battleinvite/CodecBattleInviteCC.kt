/*
 * Reads and writes a BattleInviteCC whose only content is the sound notification. Both directions
 * go through a single codec that init obtains from the protocol, so init must run before decode or
 * encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.battleinvite

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteCC

class CodecBattleInviteCC : ICodec {

	lateinit var codec_soundNotification : ICodec
	
	override fun init(protocol: IProtocol) {
		// The flag is true here, and decode casts the result to a nullable SoundResource, so
		// decode accepts a null sound.
		codec_soundNotification = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val struct : BattleInviteCC = BattleInviteCC()
		
		
		
		
		
		struct.soundNotification = codec_soundNotification.decode(protocolBuffer) as SoundResource?
		
		return struct
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
		if (optionalMap == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		val struct : BattleInviteCC = optionalMap as BattleInviteCC
																		
		codec_soundNotification.encode(protocolBuffer, struct.soundNotification)
	}

}
