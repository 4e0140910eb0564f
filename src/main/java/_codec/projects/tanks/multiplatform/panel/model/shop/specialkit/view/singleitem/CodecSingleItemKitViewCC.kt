/*
 * Converts a SingleItemKitViewCC to and from a protocol buffer as four image resources in a fixed
 * order: brandIcon, button, buttonOver, preview. init looks up one codec per field from the
 * protocol, and decode and encode then hand each field to its codec, so init must run before
 * either of them touches the lateinit fields. The read order in decode must match the write order
 * in encode, or each field would read the bytes of its neighbour.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem.SingleItemKitViewCC

class CodecSingleItemKitViewCC : ICodec {
	lateinit var codec_brandIcon: ICodec
	lateinit var codec_button: ICodec
	lateinit var codec_buttonOver: ICodec
	lateinit var codec_preview: ICodec

	override fun init(protocol: IProtocol) {
		// The true flag goes to brandIcon and preview, which decode casts as nullable
		// ImageResource?, while button and buttonOver get false and are cast as non-null.
		codec_brandIcon = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_button = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_buttonOver = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val obj = SingleItemKitViewCC()
		obj.brandIcon = codec_brandIcon.decode(protocolBuffer) as ImageResource?
		obj.button = codec_button.decode(protocolBuffer) as ImageResource
		obj.buttonOver = codec_buttonOver.decode(protocolBuffer) as ImageResource
		obj.preview = codec_preview.decode(protocolBuffer) as ImageResource?
		return obj
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val castedObj = obj as SingleItemKitViewCC
		codec_brandIcon.encode(protocolBuffer, castedObj.brandIcon)
		codec_button.encode(protocolBuffer, castedObj.button)
		codec_buttonOver.encode(protocolBuffer, castedObj.buttonOver)
		codec_preview.encode(protocolBuffer, castedObj.preview)
	}
}
