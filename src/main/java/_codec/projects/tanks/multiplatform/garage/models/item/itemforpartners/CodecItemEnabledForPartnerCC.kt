/*
 * Reads and writes an ItemEnabledForPartnerCC as two values in fixed order, the
 * availableForNonPartnerUsers flag then the partnerId string, each through a codec looked up from
 * the protocol in init. No bytes are written directly here, so the layout on the wire depends
 * wholly on the Boolean and String codecs.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.itemforpartners

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.itemforpartners.ItemEnabledForPartnerCC

class CodecItemEnabledForPartnerCC : ICodec {

	lateinit var codec_availableForNonPartnerUsers : ICodec
	lateinit var codec_partnerId : ICodec
	
	override fun init(protocol : IProtocol) {
		codec_availableForNonPartnerUsers = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_partnerId = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = ItemEnabledForPartnerCC()
		cc.availableForNonPartnerUsers  = codec_availableForNonPartnerUsers.decode(protocolBuffer) as Boolean
		cc.partnerId  = codec_partnerId.decode(protocolBuffer) as String
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// An object of any other type fails this cast with a ClassCastException before anything is
		// written.
		val cc = obj as ItemEnabledForPartnerCC
		codec_availableForNonPartnerUsers.encode(protocolBuffer,cc.availableForNonPartnerUsers)
		codec_partnerId.encode(protocolBuffer,cc.partnerId)
		
	}
	
}
