/*
 * Converts a TargetPosition to and from a ProtocolBuffer as a fixed sequence: orientation vector,
 * position vector, target object, then the turret angle as a float. init must run before decode or
 * encode, because it fills the three sub-codecs those methods call. Both directions walk the
 * fields in the same order, so reordering only one side would misread every later field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition

class CodecTargetPosition : ICodec {

	/**
	 * Set only in init; reading any of these lateinit fields before init throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var codec_orientation: ICodec
	lateinit var codec_position: ICodec
	lateinit var codec_target: ICodec

	override fun init(protocol: IProtocol) {

		codec_orientation = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

		codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

		codec_target = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		var res = TargetPosition()


		res.orientation = codec_orientation.decode(protocolBuffer) as Vector3

		res.position = codec_position.decode(protocolBuffer) as Vector3

		res.target = codec_target.decode(protocolBuffer) as IGameObject

		// The turret angle goes straight to the underlying buffer rather than through a sub-codec,
		// and it comes last.
		res.turretAngle = protocolBuffer.buffer.readFloat()

		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, _object: Any?) {
		// A null value is rejected, because nothing in the output marks whether a value is
		// present.
		if (_object === null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val _castedObject = _object as TargetPosition


		codec_orientation.encode(protocolBuffer, _castedObject.orientation)


		codec_position.encode(protocolBuffer, _castedObject.position)


		codec_target.encode(protocolBuffer, _castedObject.target)

		protocolBuffer.buffer.writeFloat(_castedObject.turretAngle)
	}
}
