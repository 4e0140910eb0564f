/*
 * Converts a ContainerTypeProbabilities to and from a protocol buffer. Its only content is a map
 * from container item category to float. init must run first to fetch the map codec from the
 * protocol. Then decode and encode hand the whole body to that codec.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory
import projects.tanks.multiplatform.panel.model.payment.ContainerTypeProbabilities

class CodecContainerTypeProbabilities : ICodec {
	lateinit var codec_probabilities: ICodec

	override fun init(protocol: IProtocol) {
		this.codec_probabilities = protocol.getCodec(MapCodecInfo(EnumCodecInfo(ContainerItemCategory::class, false), TypeCodecInfo(Float::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		var res = ContainerTypeProbabilities()
		// The cast to a typed map checks only that the result is a Map, so wrong key or value
		// types show up only when the map is read.
		res.probabilities = this.codec_probabilities.decode(protocolBuffer) as Map<ContainerItemCategory, Float>
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		var obj = value as ContainerTypeProbabilities
		this.codec_probabilities.encode(protocolBuffer, obj.probabilities)
	}
}
