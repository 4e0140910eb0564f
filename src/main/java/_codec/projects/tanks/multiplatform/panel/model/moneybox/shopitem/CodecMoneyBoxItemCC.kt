/*
 * Serializes MoneyBoxItemCC as two enum values, novelty first and type second, each through a
 * codec obtained from the protocol in init. decode and encode must follow that same order, and
 * init must have run first or the lateinit fields throw on access.
 */
package _codec.projects.tanks.multiplatform.panel.model.moneybox.shopitem

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxItemCC
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxNoveltyEnum
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum

class CodecMoneyBoxItemCC : ICodec{
	lateinit var codec_novelty : ICodec
	lateinit var codec_type : ICodec

	override fun init(protocol: IProtocol) {
		codec_novelty = protocol.getCodec(EnumCodecInfo(MoneyBoxNoveltyEnum::class, false))
		codec_type = protocol.getCodec(EnumCodecInfo(MoneyBoxTypeEnum::class, false))
	}

	/**
	 * Each delegate reads its own encoding; the cast assumes the looked-up codec returns that enum
	 * type.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = MoneyBoxItemCC()
		res.novelty = codec_novelty.decode(protocolBuffer) as MoneyBoxNoveltyEnum
		res.type = codec_type.decode(protocolBuffer) as MoneyBoxTypeEnum
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val res = `object` as MoneyBoxItemCC
		codec_novelty.encode(protocolBuffer, res.novelty)
		codec_type.encode(protocolBuffer, res.type)
	}
}
