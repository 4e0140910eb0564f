/*
 * Reads and writes a PremiumItemCC as a single Boolean, its premiumItem flag. It uses a Boolean
 * codec that init looks up, so init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.premium

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.premium.PremiumItemCC

class CodecPremiumItemCC : ICodec {
	lateinit var codec_premiumItem: ICodec

	override fun init(protocol: IProtocol) {
		codec_premiumItem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = PremiumItemCC()
		cc.premiumItem = codec_premiumItem.decode(protocolBuffer) as Boolean
		return cc
	}


	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object throws instead of being encoded, and the message names @ProtocolOptional
		// as the way to allow absence.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val optional = obj as PremiumItemCC
		codec_premiumItem.encode(protocolBuffer, optional.premiumItem)
	}
}
