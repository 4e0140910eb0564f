/*
 * Reads and writes a TierItem: amount as a raw int first, then name, preview and received through
 * codecs fetched in init, with encode mirroring decode's order.
 */
package _codec.projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.AbstractImageResource
import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem

class CodecTierItem : ICodec {
	lateinit var codec_name : ICodec
	lateinit var codec_preview : ICodec
	lateinit var codec_received : ICodec
	
    override fun init(protocol: IProtocol) {
		// All three codecs are requested with the flag false, unlike the tier's nullable item
		// codecs.
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_preview = protocol.getCodec(TypeCodecInfo(AbstractImageResource::class, false))
		codec_received = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = TierItem()
		res.amount = protocolBuffer.buffer.readInt() 
		res.name = codec_name.decode(protocolBuffer) as String 
		res.preview = codec_preview.decode(protocolBuffer) as AbstractImageResource 
		res.received = codec_received.decode(protocolBuffer) as Boolean 
		return res
 	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// A null item throws here; a non-TierItem value fails at the cast below.
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val _value = value as TierItem
		protocolBuffer.buffer.writeInt(_value.amount)
		// The casts to Any need name, preview and received to be non-null before encoding.
		codec_name.encode(protocolBuffer, _value.name as Any)
		codec_preview.encode(protocolBuffer, _value.preview as Any)
		codec_received.encode(protocolBuffer, _value.received as Any)
	}

}
