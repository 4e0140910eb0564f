/*
 * Serializes a ChallengeInfo in five steps: the background image, the battle pass flavor, the main
 * prize image, the list of tiers, and finally the remaining time as a raw long. The fields go in
 * alphabetical order of their names. Encode must mirror decode step for step, because every value
 * is taken from the position where the previous one stopped.
 */
package _codec.projects.tanks.multiplatform.panel.model.challenge

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.AbstractImageResource
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.ChallengeInfo
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

class CodecChallengeInfo : ICodec {

	lateinit var codec_background : ICodec
	
	lateinit var codec_battlePassFlavor : ICodec
	
	lateinit var codec_mainPrizeImage : ICodec
	
	lateinit var codec_tiers : ICodec
	
	override fun init(protocol: IProtocol) {
		// Both image codecs are requested with the flag set to true, while the enum and tier list
		// codecs use false. Decode casts the image results to nullable types, so either image may
		// be null.
		codec_background = protocol.getCodec(TypeCodecInfo(AbstractImageResource::class, true))
		codec_battlePassFlavor = protocol.getCodec(EnumCodecInfo(BattlePassFlavorEnum::class, false))
		codec_mainPrizeImage = protocol.getCodec(TypeCodecInfo(AbstractImageResource::class, true))
		codec_tiers = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Tier::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val struct : ChallengeInfo = ChallengeInfo()
		
		struct.background = codec_background.decode(protocolBuffer) as AbstractImageResource?
		
		struct.battlePassFlavor = codec_battlePassFlavor.decode(protocolBuffer) as BattlePassFlavorEnum
		
		struct.mainPrizeImage = codec_mainPrizeImage.decode(protocolBuffer) as AbstractImageResource?
		
		struct.tiers = codec_tiers.decode(protocolBuffer) as List<Tier>
		
		// The remaining time is read directly from the buffer with no delegate codec. Being the
		// last field, it consumes the final 64 bits of this structure.
		struct.timeLeftSec = protocolBuffer.buffer.readLong()
		
		return struct
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
		if (optionalMap == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		val struct : ChallengeInfo = optionalMap as ChallengeInfo
										codec_background.encode(protocolBuffer, struct.background)
															codec_battlePassFlavor.encode(protocolBuffer, struct.battlePassFlavor)
										codec_mainPrizeImage.encode(protocolBuffer, struct.mainPrizeImage)
																		
		codec_tiers.encode(protocolBuffer, struct.tiers)
										protocolBuffer.buffer.writeLong(struct.timeLeftSec)
	}

}
