/*
 * Converts a RotatingTurretCC to and from the protocol buffer, carrying only its turret state. The
 * state is never written field by field here. It is handed entirely to the TurretStateCommand
 * codec that init fetches, so init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretCC
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

class CodecRotatingTurretCC : ICodec
{
	
	// Stays unset until init runs. Using it earlier throws.
	lateinit
	var codec_turretState:ICodec

	override
	fun init(protocol:IProtocol)
	{
		codec_turretState = protocol.getCodec(TypeCodecInfo(TurretStateCommand::class, false))
	}

	override
	fun decode(protocolBuffer:ProtocolBuffer): Any
	{
		val cc = RotatingTurretCC()
		// This cast throws if the looked-up codec returns anything other than a
		// TurretStateCommand.
		cc.turretState = codec_turretState.decode(protocolBuffer) as TurretStateCommand
		return cc
	}

	override
	fun encode(protocolBuffer:ProtocolBuffer, obj:Any?)
	{
		// A null object stops encoding with an exception instead of writing nothing.
		if (obj == null)
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as RotatingTurretCC
		codec_turretState.encode(protocolBuffer, cc.turretState)
	}
}
