/*
 * Encodes and decodes a TankEffectSFXCC, whose only field is a list of EffectSFXRecordCC entries.
 * init requests a list codec described by EffectSFXRecordCC element info, and decode and encode
 * then pass the whole list through it in one call.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.activationsfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.effects.activationsfx.EffectSFXRecordCC
import projects.tanks.multiplatform.battlefield.models.effects.activationsfx.TankEffectSFXCC

class CodecTankEffectSFXCC : ICodec {
	lateinit var codec_effects: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_effects = protocol.getCodec(ListCodecInfo(TypeCodecInfo(EffectSFXRecordCC::class, false), false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any = TankEffectSFXCC().apply {
		// This cast to a generic list is unchecked because of type erasure, so a wrong element
		// type surfaces only when an element is used.
		effects = codec_effects.decode(protocolBuffer) as List<EffectSFXRecordCC>
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
		if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val value = optional as TankEffectSFXCC
		
		codec_effects.encode(protocolBuffer, value.effects)
	}
}
