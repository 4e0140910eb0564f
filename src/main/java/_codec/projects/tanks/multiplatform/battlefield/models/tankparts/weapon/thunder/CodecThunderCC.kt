/*
 * Converts a ThunderCC to and from the protocol buffer. decode builds a new instance from the
 * stream, and encode writes one back in the same field order. The healing flag goes through a
 * codec looked up in init, so init has to run before either call. The three floats are read and
 * written directly on the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderCC

class CodecThunderCC : ICodec
{
	
	// Set only by init. Calling decode or encode before init throws, because this lateinit
	// property is still unset.
	lateinit
	var codec_healingMode:ICodec

	override
	fun init(protocol:IProtocol)
	{
		codec_healingMode = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override
	fun decode(protocolBuffer:ProtocolBuffer): Any
	{
		val cc = ThunderCC()
		// The flag comes first, then shellRadius, shotRange and speed. encode must write them in
		// this exact order, or every later value lands in the wrong field.
		cc.healingMode = codec_healingMode.decode(protocolBuffer) as Boolean
		cc.shellRadius = protocolBuffer.buffer.readFloat()
		cc.shotRange = protocolBuffer.buffer.readFloat()
		cc.speed = protocolBuffer.buffer.readFloat()
		return cc
	}

	override
	fun encode(protocolBuffer:ProtocolBuffer, obj:Any?)
	{
		if (obj == null)
			// A null object is refused with an exception rather than encoded, because nothing here
			// writes a marker for absence.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as ThunderCC
		codec_healingMode.encode(protocolBuffer, cc.healingMode)
		protocolBuffer.buffer.writeFloat(cc.shellRadius)
		protocolBuffer.buffer.writeFloat(cc.shotRange)
		protocolBuffer.buffer.writeFloat(cc.speed)
	}
}
