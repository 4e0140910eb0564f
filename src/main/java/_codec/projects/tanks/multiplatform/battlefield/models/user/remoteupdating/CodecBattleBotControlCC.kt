package _codec.projects.tanks.multiplatform.battlefield.models.user.remoteupdating

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.user.remoteupdating.BattleBotControlCC

class CodecBattleBotControlCC : ICodec {
	lateinit var  codec_enabled:ICodec
	
	override fun init(protocol: IProtocol) {
		// The flag is false here, which matches the non-null "as Boolean" cast in decode; a null
		// from this codec would fail that cast.
		codec_enabled =  protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val obj = BattleBotControlCC()		
		obj.enabled = codec_enabled.decode(protocolBuffer) as Boolean
		return obj
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, value: Any?) {
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = value as BattleBotControlCC
		codec_enabled.encode(protocolBuffer, obj.enabled)
	}
	
}
