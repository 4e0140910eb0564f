/*
 * Serializes RelatedResistanceModuleCC, whose only field is a nullable Long, through the Long
 * codec the protocol hands out in init. A null object throws, but a null resistanceModule inside
 * it is passed on to that codec.
 */
package _codec.projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon.RelatedResistanceModuleCC

class CodecRelatedResistanceModuleCC : ICodec {
	lateinit var codec_resistanceModule : ICodec

	override fun init(protocol: IProtocol) {
		codec_resistanceModule = protocol.getCodec(TypeCodecInfo(Long::class, true))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = RelatedResistanceModuleCC()

		// The nullable cast lets the field codec return null without failing.
		res.resistanceModule = codec_resistanceModule.decode(protocolBuffer) as Long?

		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if(obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		obj as RelatedResistanceModuleCC

		codec_resistanceModule.encode(protocolBuffer, obj.resistanceModule)
	}
}
