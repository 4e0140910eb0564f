package _codec.projects.tanks.multiplatform.battlefield.models.user.resistance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class CodecTankResistance : ICodec {
	lateinit var  codec_resistanceInPercent:ICodec
	lateinit var  codec_resistanceProperty:ICodec
	
	override fun init(protocol: IProtocol) {
		// Kotlin's Byte is signed, so the percentage must lie between -128 and 127; for example,
		// 100 fits.
		codec_resistanceInPercent =  protocol.getCodec(TypeCodecInfo(Byte::class, false))
		codec_resistanceProperty =  protocol.getCodec(EnumCodecInfo(ItemProperty::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val obj = TankResistance()		
		obj.resistanceInPercent = codec_resistanceInPercent.decode(protocolBuffer) as Byte
		// The cast to non-null ItemProperty fails if the enum codec yields null.
		obj.resistanceProperty = codec_resistanceProperty.decode(protocolBuffer) as ItemProperty
		return obj
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, value: Any?) {
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = value as TankResistance
		codec_resistanceInPercent.encode(protocolBuffer, obj.resistanceInPercent)
		codec_resistanceProperty.encode(protocolBuffer, obj.resistanceProperty)
	}
	
}
