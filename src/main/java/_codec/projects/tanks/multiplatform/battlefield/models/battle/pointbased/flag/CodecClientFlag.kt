/*
 * Serializes a ClientFlag to and from a ProtocolBuffer, writing its five fields in one fixed
 * order: falling data, carrier id, flag id, position, state. Four fields go through sub-codecs
 * that init must fetch from the protocol first, while flagId is written straight to the buffer as
 * a raw int. Encode and decode must walk the same sequence, or every later field is read from the
 * wrong bytes.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState

class CodecClientFlag : ICodec {
	/**
	 * These are lateinit, so calling decode or encode before init throws on first access.
	 */
	lateinit var codec_fallingData : ICodec
	lateinit var codec_flagCarrierId : ICodec
	lateinit var codec_flagPosition : ICodec
	lateinit var codec_state : ICodec

	override fun init(protocol : IProtocol) {
		codec_fallingData = protocol.getCodec(TypeCodecInfo(ClientFlagFlyingData::class, false))
		// Carrier id and position are requested with the flag set to true and are cast to nullable
		// types in decode, while falling data and state use false and non-null casts.
		codec_flagCarrierId = protocol.getCodec(TypeCodecInfo(Long::class, true))
		codec_flagPosition = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
		codec_state = protocol.getCodec(EnumCodecInfo(FlagState::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any = ClientFlag().apply {
		fallingData = codec_fallingData.decode(protocolBuffer) as ClientFlagFlyingData
		flagCarrierId = codec_flagCarrierId.decode(protocolBuffer) as Long?
		flagId = protocolBuffer.buffer.readInt()
		flagPosition = codec_flagPosition.decode(protocolBuffer) as Vector3?
		state = codec_state.decode(protocolBuffer) as FlagState
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject : Any?) {
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			optionalObject as ClientFlag
			codec_fallingData.encode(protocolBuffer, optionalObject.fallingData)
			codec_flagCarrierId.encode(protocolBuffer, optionalObject.flagCarrierId)
			protocolBuffer.buffer.writeInt(optionalObject.flagId)
			codec_flagPosition.encode(protocolBuffer, optionalObject.flagPosition)
			codec_state.encode(protocolBuffer, optionalObject.state)
		}
	}
}
