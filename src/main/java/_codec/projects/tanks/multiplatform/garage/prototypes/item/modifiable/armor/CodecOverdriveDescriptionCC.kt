/*
 * Serializes OverdriveDescriptionCC as three fields in a fixed order: description, icon, name.
 * Each field uses a codec fetched from the protocol in init. decode fills a new object in that
 * order, and encode writes in the same order. Changing either order alone would make the other
 * side read values into the wrong fields. init must run first.
 */
package _codec.projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SvgImageResource
import projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor.OverdriveDescriptionCC

class CodecOverdriveDescriptionCC : ICodec {
	lateinit var codec_description : ICodec

	lateinit var codec_icon : ICodec

	lateinit var codec_name : ICodec

	override fun init(protocol: IProtocol) {
		// description and icon are requested with true and cast as nullable in decode, while name
		// uses false and a non-null cast.
		codec_description = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_icon = protocol.getCodec(TypeCodecInfo(SvgImageResource::class, true))
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = OverdriveDescriptionCC()

		res.description = codec_description.decode(protocolBuffer) as String?

		res.icon = codec_icon.decode(protocolBuffer) as SvgImageResource?

		res.name = codec_name.decode(protocolBuffer) as String

		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if(obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		obj as OverdriveDescriptionCC

		codec_description.encode(protocolBuffer, obj.description)

		codec_icon.encode(protocolBuffer, obj.icon)

		codec_name.encode(protocolBuffer, obj.name)
	}
}
