/*
 * Serializes a TankState as four Vector3 values written back to back: angularVelocity,
 * linearVelocity, orientation and position. init gives each field its own codec from the protocol,
 * all requested with the same TypeCodecInfo, and it must run before decode or encode because the
 * fields are lateinit. decode and encode walk the fields in the same order, so reordering either
 * side shifts every following vector.
 */
package _codec.projects.tanks.multiplatform.battlefield.types

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.types.TankState

class CodecTankState : ICodec {

	/**
	 * Vector3 here is the alternativa.math type, not the Vector3d handled by CodecVector3d in this
	 * package.
	 */
	lateinit var codec_angularVelocity: ICodec
	lateinit var codec_linearVelocity: ICodec
	lateinit var codec_orientation: ICodec
	lateinit var codec_position: ICodec

	override fun init(protocol: IProtocol) {
		codec_angularVelocity = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_linearVelocity = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_orientation = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = TankState()
		res.angularVelocity = codec_angularVelocity.decode(protocolBuffer) as Vector3
		res.linearVelocity = codec_linearVelocity.decode(protocolBuffer) as Vector3
		res.orientation = codec_orientation.decode(protocolBuffer) as Vector3
		res.position = codec_position.decode(protocolBuffer) as Vector3
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			val obj = value as TankState
			codec_angularVelocity.encode(protocolBuffer, obj.angularVelocity)
			codec_linearVelocity.encode(protocolBuffer, obj.linearVelocity)
			codec_orientation.encode(protocolBuffer, obj.orientation)
			codec_position.encode(protocolBuffer, obj.position)
		}
	}

}
