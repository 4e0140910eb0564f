/*
 * Reads and writes a ClientFlagFlyingData as a raw int time, then a boolean through a sub-codec,
 * then a list of fly points. Properties go on the wire in alphabetical name order, and encode
 * mirrors decode step for step.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagFlyPoint

class CodecClientFlagFlyingData : ICodec {
	lateinit var codec_falling : ICodec
	lateinit var codec_points : ICodec

	override fun init(protocol : IProtocol) {
		codec_falling = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		// The list codec wraps a per-element FlagFlyPoint codec, so each point is serialized
		// through it in list order.
		codec_points = protocol.getCodec(ListCodecInfo(TypeCodecInfo(FlagFlyPoint::class, false), false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any = ClientFlagFlyingData().apply {
		currentTime = protocolBuffer.buffer.readInt()
		falling = codec_falling.decode(protocolBuffer) as Boolean
		points = codec_points.decode(protocolBuffer) as List<FlagFlyPoint>
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject : Any?) {
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			optionalObject as ClientFlagFlyingData
			// currentTime bypasses any codec and is written with writeInt, so it cannot be null
			// and always comes first.
			protocolBuffer.buffer.writeInt(optionalObject.currentTime)
			codec_falling.encode(protocolBuffer, optionalObject.falling)
			codec_points.encode(protocolBuffer, optionalObject.points)
		}
	}
}
