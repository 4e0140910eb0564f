/*
 * Reads and writes StarsInfoCC, whose only field is a map from battle pass flavor to an integer
 * star count, handled by one map codec built in init.
 */
package _codec.projects.tanks.multiplatform.panel.model.challenge.stars

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.stars.StarsInfoCC

class CodecStarsInfoCC : ICodec {
	lateinit var codec_stars : ICodec
	
    override fun init(protocol: IProtocol) {
		// The key codec is an enum codec and the value codec an Int codec, with the flag false on
		// keys, values and the map itself.
		codec_stars = protocol.getCodec(MapCodecInfo(EnumCodecInfo(BattlePassFlavorEnum::class, false), TypeCodecInfo(Int::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = StarsInfoCC()
		res.stars = codec_stars.decode(protocolBuffer) as Map<BattlePassFlavorEnum,Int> 
		return res
 	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val _value = value as StarsInfoCC
		codec_stars.encode(protocolBuffer, _value.stars as Any)
	}

}
