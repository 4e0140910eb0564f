/*
 * Converts a ResistancesCC to and from a ProtocolBuffer by handing its only field, a list of
 * ItemGarageProperty values, to a list codec that the protocol builds around an enum codec. The
 * byte layout of the list is left wholly to that codec.
 */
package _codec.projects.tanks.multiplatform.panel.model.garage.resistance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.panel.model.garage.resistance.ResistancesCC

class CodecResistancesCC : ICodec {
	lateinit var codec_resistances : ICodec
	
	override fun init(protocol: IProtocol) {
		this.codec_resistances = protocol.getCodec(ListCodecInfo(EnumCodecInfo(ItemGarageProperty::class, false), false))
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if(value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val realObject = value as ResistancesCC
		codec_resistances.encode(protocolBuffer, realObject.resistances)
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val newObject = ResistancesCC()
		// The cast to List<ItemGarageProperty> is unchecked, so element types are not verified
		// here.
		newObject.resistances = codec_resistances.decode(protocolBuffer) as List<ItemGarageProperty>
		return newObject
	}
	
}
