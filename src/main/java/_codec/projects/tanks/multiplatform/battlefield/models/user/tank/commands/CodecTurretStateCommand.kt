/*
 * Serializes a TurretStateCommand as four fields in a fixed order: controlInput and direction as
 * raw floats, controlType through the protocol's enum codec, and rotationSpeedNumber through its
 * Byte codec. init must run before decode or encode, because both read the lateinit codec fields.
 * The field order in decode and encode has to stay identical for the bytes to line up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.tank.commands

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

class CodecTurretStateCommand : ICodec {

	/**
	 * Looked up once in init, and used to read and write the enum that sits between the two
	 * floats.
	 */
	lateinit var codec_controlType: ICodec
	lateinit var codec_rotationSpeedNumber: ICodec

	override fun init(protocol: IProtocol) {
		codec_controlType = protocol.getCodec(EnumCodecInfo(TurretControlType::class, false))
		codec_rotationSpeedNumber = protocol.getCodec(TypeCodecInfo(Byte::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = TurretStateCommand()
		res.controlInput = protocolBuffer.getBuffer().readFloat()
		res.controlType = codec_controlType.decode(protocolBuffer) as TurretControlType
		res.direction = protocolBuffer.getBuffer().readFloat()
		res.rotationSpeedNumber = codec_rotationSpeedNumber.decode(protocolBuffer) as Byte
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			val obj = value as TurretStateCommand
			protocolBuffer.getBuffer().writeFloat(obj.controlInput)
			codec_controlType.encode(protocolBuffer, obj.controlType)
			protocolBuffer.getBuffer().writeFloat(obj.direction)
			codec_rotationSpeedNumber.encode(protocolBuffer, obj.rotationSpeedNumber)
		}
	}

}
