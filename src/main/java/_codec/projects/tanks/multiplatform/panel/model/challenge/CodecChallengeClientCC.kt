/*
 * Handles a ChallengeClientCC made of three lists, read and written in this order: the battle pass
 * packages, the challenges and the challenge versions. Init builds each list codec by wrapping an
 * element codec in a list wrapper. Element encoding is left to the codecs registered for
 * BattlePassPackageInfo, ChallengeInfo and Int.
 */
package _codec.projects.tanks.multiplatform.panel.model.challenge

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.challenge.BattlePassPackageInfo
import projects.tanks.multiplatform.panel.model.challenge.ChallengeClientCC
import projects.tanks.multiplatform.panel.model.challenge.ChallengeInfo

class CodecChallengeClientCC : ICodec {

	lateinit var codec_battlePassPackages : ICodec
	
	lateinit var codec_challenges : ICodec
	
	lateinit var codec_challengesVersions : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_battlePassPackages = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattlePassPackageInfo::class, false), false))
		codec_challenges = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ChallengeInfo::class, false), false))
		codec_challengesVersions = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Int::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val struct : ChallengeClientCC = ChallengeClientCC()
		
		
		
		
		
		// The three lists are read back to back, each starting where the previous one ended, so
		// this sequence must match the writes in encode.
		struct.battlePassPackages = codec_battlePassPackages.decode(protocolBuffer) as List<BattlePassPackageInfo>
		
		struct.challenges = codec_challenges.decode(protocolBuffer) as List<ChallengeInfo>
		
		// As with the other list casts, element types are not checked here, so the Int entries are
		// only verified when used.
		struct.challengesVersions = codec_challengesVersions.decode(protocolBuffer) as List<Int>
		
		return struct
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
		if (optionalMap == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		val struct : ChallengeClientCC = optionalMap as ChallengeClientCC
																		
		codec_battlePassPackages.encode(protocolBuffer, struct.battlePassPackages)
																		
		codec_challenges.encode(protocolBuffer, struct.challenges)
																		
		codec_challengesVersions.encode(protocolBuffer, struct.challengesVersions)
	}

}
