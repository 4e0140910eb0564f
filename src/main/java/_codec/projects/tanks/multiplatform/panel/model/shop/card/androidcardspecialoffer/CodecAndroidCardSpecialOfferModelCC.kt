/*
 * Serializes AndroidCardSpecialOfferModelCC as the icon, then the presentAsSpecialOffer flag, then
 * the sortIndex int, with encode and decode walking the fields in that same order. The icon and
 * the flag go through codecs fetched in init, which must run first. sortIndex is written directly
 * on the buffer.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ScalableImageResource

import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferModelCC

class CodecAndroidCardSpecialOfferModelCC : ICodec {

	lateinit var codec_icon:ICodec
	lateinit var codec_presentAsSpecialOffer:ICodec

	override fun init(protocol:IProtocol):Unit {
		// The icon codec is requested with the nullable flag set to true, so the icon may be
		// absent, which matches the nullable cast in decode. The flag's codec is non-nullable.
		codec_icon = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, true))
		codec_presentAsSpecialOffer = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val result = AndroidCardSpecialOfferModelCC()
		result.icon = codec_icon.decode(protocolBuffer) as ScalableImageResource?
		result.presentAsSpecialOffer = codec_presentAsSpecialOffer.decode(protocolBuffer) as Boolean
		result.sortIndex = protocolBuffer.buffer.readInt()
		return result
	}

	override fun encode(protocolBuffer:ProtocolBuffer, value:Any?):Unit {
		if (value == null) {
			 throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val castedValue = value as AndroidCardSpecialOfferModelCC
		codec_icon.encode(protocolBuffer, castedValue.icon)
		codec_presentAsSpecialOffer.encode(protocolBuffer, castedValue.presentAsSpecialOffer)
		protocolBuffer.buffer.writeInt(castedValue.sortIndex)
	}
}
