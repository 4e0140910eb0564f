/*
 * Reads and writes ContainersProbabilitiesCC as six fields in a fixed sequence: category
 * localization strings, preview images per container type, probability tables per type, a closing
 * text, opening texts per type and a show flag. init gets one codec per field from the protocol
 * and must run before decode or encode, or the lateinit fields throw. decode and encode visit the
 * fields in the same order. The byte layout is just those fields placed one after another, with no
 * names or tags. Changing the order on one side only breaks every message.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import projects.tanks.multiplatform.panel.model.payment.ContainerTypeProbabilities
import projects.tanks.multiplatform.panel.model.payment.ContainersProbabilitiesCC

class CodecContainersProbabilitiesCC : ICodec {
	lateinit var codec_containerItemCategoryLocalization: ICodec
	lateinit var codec_containerPreview: ICodec
	lateinit var codec_containerTypes: ICodec
	lateinit var codec_postProbabilitiesText: ICodec
	lateinit var codec_preProbabilitiesText: ICodec
	lateinit var codec_showProbabilities: ICodec

	override fun init(protocol: IProtocol) {
		this.codec_containerItemCategoryLocalization = protocol.getCodec(MapCodecInfo(EnumCodecInfo(ContainerItemCategory::class, false), TypeCodecInfo(String::class, false), false))
		this.codec_containerPreview = protocol.getCodec(MapCodecInfo(EnumCodecInfo(ContainerTypeEnum::class, false), TypeCodecInfo(ImageResource::class, false), false))
		// The values here are nested ContainerTypeProbabilities objects, encoded by whatever codec
		// the protocol returns for that type.
		this.codec_containerTypes = protocol.getCodec(MapCodecInfo(EnumCodecInfo(ContainerTypeEnum::class, false), TypeCodecInfo(ContainerTypeProbabilities::class, false), false))
		// Unlike the pre text below, the post text is one String shared by all container types,
		// not a map keyed by type.
		this.codec_postProbabilitiesText = protocol.getCodec(TypeCodecInfo(String::class, false))
		this.codec_preProbabilitiesText = protocol.getCodec(MapCodecInfo(EnumCodecInfo(ContainerTypeEnum::class, false), TypeCodecInfo(String::class, false), false))
		this.codec_showProbabilities = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		var res = ContainersProbabilitiesCC()
		res.containerItemCategoryLocalization = this.codec_containerItemCategoryLocalization.decode(protocolBuffer) as Map<ContainerItemCategory, String>
		res.containerPreview = this.codec_containerPreview.decode(protocolBuffer) as Map<ContainerTypeEnum, ImageResource>
		res.containerTypes = this.codec_containerTypes.decode(protocolBuffer) as Map<ContainerTypeEnum, ContainerTypeProbabilities>
		res.postProbabilitiesText = this.codec_postProbabilitiesText.decode(protocolBuffer) as String
		res.preProbabilitiesText = this.codec_preProbabilitiesText.decode(protocolBuffer) as Map<ContainerTypeEnum, String>
		res.showProbabilities = this.codec_showProbabilities.decode(protocolBuffer) as Boolean
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// A null body is rejected with an exception rather than writing nothing, because decode
		// always reads all six fields.
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// A value of any other type fails here with a ClassCastException before anything is
		// written to the buffer.
		var obj = value as ContainersProbabilitiesCC
		this.codec_containerItemCategoryLocalization.encode(protocolBuffer, obj.containerItemCategoryLocalization)
		this.codec_containerPreview.encode(protocolBuffer, obj.containerPreview)
		this.codec_containerTypes.encode(protocolBuffer, obj.containerTypes)
		this.codec_postProbabilitiesText.encode(protocolBuffer, obj.postProbabilitiesText)
		this.codec_preProbabilitiesText.encode(protocolBuffer, obj.preProbabilitiesText)
		this.codec_showProbabilities.encode(protocolBuffer, obj.showProbabilities)
	}
}
