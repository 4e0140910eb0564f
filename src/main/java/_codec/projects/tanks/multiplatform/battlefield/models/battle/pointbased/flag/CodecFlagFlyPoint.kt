/*
 * Converts one FlagFlyPoint between object and wire form. The mode goes through an enum codec and
 * the position through a Vector3 codec, then four rotation doubles and an int time are written
 * directly to the buffer. Neither sub-codec is requested as nullable, and the decode casts are
 * non-null. Decode and encode use identical field order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagFlyPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode

class CodecFlagFlyPoint : ICodec {
	lateinit var codec_mode : ICodec
	lateinit var codec_position : ICodec

	override fun init(protocol : IProtocol) {
		codec_mode = protocol.getCodec(EnumCodecInfo(FlyingMode::class, false))
		codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any = FlagFlyPoint().apply {
		mode = codec_mode.decode(protocolBuffer) as FlyingMode
		position = codec_position.decode(protocolBuffer) as Vector3
		// Rotation components are read in w, x, y, z order, matching the writes below. Swapping
		// any two would silently exchange components, since all four are doubles and no error
		// would be raised.
		rotation_w = protocolBuffer.buffer.readDouble()
		rotation_x = protocolBuffer.buffer.readDouble()
		rotation_y = protocolBuffer.buffer.readDouble()
		rotation_z = protocolBuffer.buffer.readDouble()
		time = protocolBuffer.buffer.readInt()
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject : Any?) {
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			optionalObject as FlagFlyPoint
			codec_mode.encode(protocolBuffer, optionalObject.mode)
			codec_position.encode(protocolBuffer, optionalObject.position)
			protocolBuffer.buffer.writeDouble(optionalObject.rotation_w)
			protocolBuffer.buffer.writeDouble(optionalObject.rotation_x)
			protocolBuffer.buffer.writeDouble(optionalObject.rotation_y)
			protocolBuffer.buffer.writeDouble(optionalObject.rotation_z)
			// time comes last on the wire, after the rotation doubles, both here and in decode.
			protocolBuffer.buffer.writeInt(optionalObject.time)
		}
	}
}
