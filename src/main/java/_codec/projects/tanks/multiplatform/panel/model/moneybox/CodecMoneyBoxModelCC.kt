/*
 * Reads and writes the two Boolean flags of MoneyBoxModelCC, enabled then showPrevious, each
 * through a Boolean codec the protocol supplies at init.
 */
package _codec.projects.tanks.multiplatform.panel.model.moneybox

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxModelCC

class CodecMoneyBoxModelCC : ICodec{
	lateinit var codec_enabled : ICodec
	lateinit var codec_showPrevious : ICodec

	/**
	 * Both fields get a codec from identical TypeCodecInfo requests, and they must be set here
	 * before any decode or encode, or the lateinit access throws.
	 */
	override fun init(protocol: IProtocol) {
		codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_showPrevious = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = MoneyBoxModelCC()
		res.enabled = codec_enabled.decode(protocolBuffer) as Boolean
		res.showPrevious = codec_showPrevious.decode(protocolBuffer) as Boolean
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val res = `object` as MoneyBoxModelCC
		codec_enabled.encode(protocolBuffer, res.enabled)
		codec_showPrevious.encode(protocolBuffer, res.showPrevious)
	}
}
