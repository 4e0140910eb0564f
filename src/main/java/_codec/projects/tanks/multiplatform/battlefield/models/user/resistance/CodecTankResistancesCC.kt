package _codec.projects.tanks.multiplatform.battlefield.models.user.resistance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistancesCC

class CodecTankResistancesCC : ICodec {
	lateinit var  codec_resistances:ICodec
	
	override fun init(protocol: IProtocol) {
		// Both the list and its elements are requested with the flag false, which matches the
		// non-null List<TankResistance> cast in decode.
		codec_resistances =  protocol.getCodec(ListCodecInfo(TypeCodecInfo(TankResistance::class, false), false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val obj = TankResistancesCC()		
		obj.resistances = codec_resistances.decode(protocolBuffer) as List<TankResistance>
		return obj
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, value: Any?) {
		// A null object is rejected with an exception before anything is written to the buffer.
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = value as TankResistancesCC
		codec_resistances.encode(protocolBuffer, obj.resistances)
	}
	
}
