/*
 * Converts a ShellHit to and from a ProtocolBuffer as a shot id int, then a list of ShellState
 * entries, then a list of TargetPosition entries. init builds both list codecs from the protocol
 * by wrapping the element type information. Each entry is then handled by whatever codec the
 * protocol supplies for that element type. decode and encode keep the same order, and init must be
 * called before either.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellHit
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellState

class CodecShellHit : ICodec {

	lateinit var codec_states: ICodec
	lateinit var codec_targets: ICodec

	override fun init(protocol: IProtocol) {

		codec_states = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ShellState::class, false), false))

		codec_targets = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TargetPosition::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		var res = ShellHit()

		// The shot id is read straight from the buffer, before either list.
		res.shotId = protocolBuffer.buffer.readInt()


		// The cast is unchecked because of generic erasure. An element of the wrong type is only
		// caught later, when someone reads it as a ShellState.
		res.states = codec_states.decode(protocolBuffer) as List<ShellState>


		res.targets = codec_targets.decode(protocolBuffer) as List<TargetPosition>

		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, _object: Any?) {
		if (_object === null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val _castedObject = _object as ShellHit

		// Written first to match the read order in decode.
		protocolBuffer.buffer.writeInt(_castedObject.shotId)

		codec_states.encode(protocolBuffer, _castedObject.states)


		codec_targets.encode(protocolBuffer, _castedObject.targets)
	}
}
