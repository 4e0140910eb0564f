/*
 * Converts a ShellState to and from a ProtocolBuffer as a client time int followed by direction
 * and position vectors. The two vector sub-codecs come from the protocol in init, which must run
 * first. The read and write orders match, so changing one means changing the other.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellState

class CodecShellState : ICodec {

	lateinit var codec_direction: ICodec
	lateinit var codec_position: ICodec

	override fun init(protocol: IProtocol) {

		codec_direction = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

		codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		var res = ShellState()

		// clientTime is read directly from the buffer, ahead of both vectors.
		res.clientTime = protocolBuffer.buffer.readInt()


		res.direction = codec_direction.decode(protocolBuffer) as Vector3


		res.position = codec_position.decode(protocolBuffer) as Vector3

		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, _object: Any?) {
		// Null is rejected, because this layout has no marker for a missing value.
		if (_object === null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val _castedObject = _object as ShellState

		// clientTime is written first to match decode.
		protocolBuffer.buffer.writeInt(_castedObject.clientTime)



		codec_direction.encode(protocolBuffer, _castedObject.direction)


		codec_position.encode(protocolBuffer, _castedObject.position)
	}
}
