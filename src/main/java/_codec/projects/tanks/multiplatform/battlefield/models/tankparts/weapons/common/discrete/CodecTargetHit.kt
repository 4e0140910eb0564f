/*
 * Converts a TargetHit to and from a ProtocolBuffer as direction, local hit point, hit count and
 * target, in that order both ways. Every field passes through a sub-codec that init looks up from
 * the protocol. The wire layout therefore depends on the codecs the protocol returns for Vector3,
 * Byte and IGameObject. Any field added here must go at the same position in decode and in encode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit

class CodecTargetHit : ICodec {

	lateinit var codec_direction: ICodec
	lateinit var codec_localHitPoint: ICodec
	lateinit var codec_numberHits: ICodec
	lateinit var codec_target: ICodec

	override fun init(protocol: IProtocol) {

		codec_direction = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

		codec_localHitPoint = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

		// numberHits is a Kotlin Byte, so it can only hold -128 to 127. Larger counts cannot be
		// carried.
		codec_numberHits = protocol.getCodec(TypeCodecInfo(Byte::class, false))

		codec_target = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		var res = TargetHit()


		res.direction = codec_direction.decode(protocolBuffer) as Vector3

		res.localHitPoint = codec_localHitPoint.decode(protocolBuffer) as Vector3

		// Each cast throws ClassCastException if a sub-codec returns some other type.
		res.numberHits = codec_numberHits.decode(protocolBuffer) as Byte

		res.target = codec_target.decode(protocolBuffer) as IGameObject

		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, _object: Any?) {
		// Null is rejected rather than encoded, since no presence flag is written.
		if (_object === null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val _castedObject = _object as TargetHit


		codec_direction.encode(protocolBuffer, _castedObject.direction)


		codec_localHitPoint.encode(protocolBuffer, _castedObject.localHitPoint)


		codec_numberHits.encode(protocolBuffer, _castedObject.numberHits)


		codec_target.encode(protocolBuffer, _castedObject.target)
	}
}
