/*
 * Encodes a BattlePassPackageInfo as the flavor enum, written through a codec from init. The
 * package id follows, written directly to the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.panel.model.challenge

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.BattlePassPackageInfo

class CodecBattlePassPackageInfo : ICodec {

	lateinit var codec_battlePassFlavor : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_battlePassFlavor = protocol.getCodec(EnumCodecInfo(BattlePassFlavorEnum::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val struct : BattlePassPackageInfo = BattlePassPackageInfo()
		struct.battlePassFlavor = codec_battlePassFlavor.decode(protocolBuffer) as BattlePassFlavorEnum
		
		// The id is read straight from the raw buffer as a 64-bit long, with no delegate codec. It
		// must therefore come after the flavor, matching the write order in encode.
		struct.battlePassPackageId = protocolBuffer.buffer.readLong()
		
		return struct
	}

	override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
		// A null object is rejected with an exception instead of writing nothing.
		if (optionalMap == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		val struct : BattlePassPackageInfo = optionalMap as BattlePassPackageInfo
																		codec_battlePassFlavor.encode(protocolBuffer, struct.battlePassFlavor)
															protocolBuffer.buffer.writeLong(struct.battlePassPackageId)
	}

}
