/*
 * Serializes HullEngineTypeCC by handing its single engineType field to the enum codec the
 * protocol returns for HullEngineType. init must run before decode or encode, because reading the
 * lateinit codec field before it is assigned throws.
 */
package _codec.projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor.HullEngineType
import projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor.HullEngineTypeCC

class CodecHullEngineTypeCC : ICodec {
	lateinit var codec_engineType : ICodec

	override fun init(protocol: IProtocol) {
		// Requested with false, which matches the non-null HullEngineType cast in decode.
		codec_engineType = protocol.getCodec(EnumCodecInfo(HullEngineType::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = HullEngineTypeCC()

		res.engineType = codec_engineType.decode(protocolBuffer) as HullEngineType

		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if(obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		obj as HullEngineTypeCC

		// Writes the same single value that decode reads, so the object adds nothing on the wire
		// beyond what the field codec writes.
		codec_engineType.encode(protocolBuffer, obj.engineType)
	}
}
