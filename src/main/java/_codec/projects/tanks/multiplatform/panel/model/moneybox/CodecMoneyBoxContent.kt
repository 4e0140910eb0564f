/*
 * Serializes a MoneyBoxContent as coins, then crystals, each as a raw int, then the type through
 * an enum codec looked up from the protocol. init must run before decode or encode, since the
 * lateinit codec is unset until then.
 */
package _codec.projects.tanks.multiplatform.panel.model.moneybox

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum

class CodecMoneyBoxContent : ICodec{
	lateinit var codec_type : ICodec

	override fun init(protocol: IProtocol) {
		codec_type = protocol.getCodec(EnumCodecInfo(MoneyBoxTypeEnum::class, false))
	}

	/**
	 * Reads fields in the same order encode writes them; swapping any step shifts every later
	 * read.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = MoneyBoxContent()
		res.coins = protocolBuffer.buffer.readInt()
		res.crystals = protocolBuffer.buffer.readInt()
		res.type = codec_type.decode(protocolBuffer) as MoneyBoxTypeEnum
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val res = `object` as MoneyBoxContent
		protocolBuffer.buffer.writeInt(res.coins)
		protocolBuffer.buffer.writeInt(res.crystals)
		codec_type.encode(protocolBuffer, res.type)
	}
}
