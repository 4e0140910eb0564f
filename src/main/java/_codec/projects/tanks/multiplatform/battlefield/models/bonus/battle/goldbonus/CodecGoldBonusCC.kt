/*
 * Turns a GoldBonusCC into protocol bytes and back, carrying its single regionsData list of
 * BonusRegionData. init must run first to fetch the list codec from the protocol. decode and
 * encode then hand the whole list to that codec.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus.GoldBonusCC

class CodecGoldBonusCC : ICodec {
	lateinit var codec_regionsData : ICodec

	override fun init(protocol: IProtocol) {
		codec_regionsData = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BonusRegionData::class, false), false))
	}


	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = GoldBonusCC().apply {
			this.regionsData = codec_regionsData.decode(protocolBuffer) as List<BonusRegionData>
		}
		return res
	}


	override fun encode(protocolBuffer: ProtocolBuffer, component: Any?) {
		// A null component is rejected rather than written, so the stream never holds an absent
		// value at this point.
		if (component == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		component as GoldBonusCC
		codec_regionsData.encode(protocolBuffer, component.regionsData)
	}


}
