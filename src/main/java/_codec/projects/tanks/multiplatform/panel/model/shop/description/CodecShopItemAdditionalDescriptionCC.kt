/*
 * Wraps a ShopItemAdditionalDescriptionCC around a single string field and hands that field to a
 * String codec from the protocol. init must run first to fill the lateinit codec field; decode and
 * encode then only delegate to it.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.description

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.description.ShopItemAdditionalDescriptionCC

class CodecShopItemAdditionalDescriptionCC : ICodec {
	lateinit var codec_additionalDescription : ICodec

	override fun init(protocol: IProtocol) {
		// The flag is true and decode casts to String?, so a missing description decodes as null
		// rather than failing.
		codec_additionalDescription = protocol.getCodec(TypeCodecInfo(String::class, true))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val shopItemAdditionalDescriptionCC = ShopItemAdditionalDescriptionCC()
		shopItemAdditionalDescriptionCC.additionalDescription = codec_additionalDescription.decode(protocolBuffer) as String?
		return shopItemAdditionalDescriptionCC
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val shopItemAdditionalDescriptionCC = obj as ShopItemAdditionalDescriptionCC
		// The description may be null here; a null outer object, by contrast, is rejected above.
		codec_additionalDescription.encode(protocolBuffer, shopItemAdditionalDescriptionCC.additionalDescription)
	}

}
