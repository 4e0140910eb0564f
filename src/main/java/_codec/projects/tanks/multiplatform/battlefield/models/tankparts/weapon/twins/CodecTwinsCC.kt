/*
 * Reads and writes a TwinsCC as two consecutive floats, shellRadius then speed. It uses no nested
 * codecs, so init has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsCC

class CodecTwinsCC : ICodec
{
	override
	fun decode(protocolBuffer:ProtocolBuffer): Any
	{
		val cc = TwinsCC()
		cc.shellRadius = protocolBuffer.buffer.readFloat()
		cc.speed = protocolBuffer.buffer.readFloat()
		return cc
	}

	override
	fun encode(protocolBuffer:ProtocolBuffer, obj:Any?)
	{
		// A null object is refused with an exception, since this codec writes no marker for an
		// absent value.
		if (obj == null)
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as TwinsCC
		protocolBuffer.buffer.writeFloat(cc.shellRadius)
		protocolBuffer.buffer.writeFloat(cc.speed)
	}

	override
	fun init(protocol:IProtocol)
	{
	}
}
