/*
 * Reads and writes a Tier: init fetches nested codecs from the protocol, and decode and encode
 * then walk the same four fields in one order, which both sides must keep.
 */
package _codec.projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem

class CodecTier : ICodec {
	lateinit var codec_battlePassItem : ICodec
	lateinit var codec_freeItem : ICodec
	lateinit var codec_needShowBattlePassItem : ICodec
	
    /**
     * Must run before decode or encode, since the lateinit codecs throw if read unset.
     */
    override fun init(protocol: IProtocol) {
		// Both items are requested with the flag true and decoded as TierItem?, so either may be
		// null; the Boolean codec uses false.
		codec_battlePassItem = protocol.getCodec(TypeCodecInfo(TierItem::class, true))
		codec_freeItem = protocol.getCodec(TypeCodecInfo(TierItem::class, true))
		codec_needShowBattlePassItem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = Tier()
		res.battlePassItem = codec_battlePassItem.decode(protocolBuffer) as TierItem? 
		res.freeItem = codec_freeItem.decode(protocolBuffer) as TierItem? 
		res.needShowBattlePassItem = codec_needShowBattlePassItem.decode(protocolBuffer) as Boolean 
		// Stars is a raw int read straight from the buffer after the nested codecs have consumed
		// their bytes.
		res.stars = protocolBuffer.buffer.readInt() 
		return res
 	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val _value = value as Tier
		codec_battlePassItem.encode(protocolBuffer, _value.battlePassItem)
		codec_freeItem.encode(protocolBuffer, _value.freeItem)
		codec_needShowBattlePassItem.encode(protocolBuffer, _value.needShowBattlePassItem as Any)
		protocolBuffer.buffer.writeInt(_value.stars)
	}

}
