/*
 * Converts a BattlePassPurchaseNotifierCC to and from the buffer. Its one field, a list of battle
 * pass flavors, is handled by a list codec that wraps an enum codec, both built in init.
 */
package _codec.projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier.BattlePassPurchaseNotifierCC

class CodecBattlePassPurchaseNotifierCC : ICodec {

	lateinit var codec_battlePasses : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_battlePasses = protocol.getCodec(ListCodecInfo(EnumCodecInfo(BattlePassFlavorEnum::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val struct : BattlePassPurchaseNotifierCC = BattlePassPurchaseNotifierCC()
		
		
		
		
		
		// The cast checks only that the result is a List. Because of type erasure the element type
		// is not verified here, so a wrong element would fail only when it is read as a
		// BattlePassFlavorEnum.
		struct.battlePasses = codec_battlePasses.decode(protocolBuffer) as List<BattlePassFlavorEnum>
		
		return struct
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
		if (optionalMap == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		val struct : BattlePassPurchaseNotifierCC = optionalMap as BattlePassPurchaseNotifierCC
																		
		codec_battlePasses.encode(protocolBuffer, struct.battlePasses)
	}

}
