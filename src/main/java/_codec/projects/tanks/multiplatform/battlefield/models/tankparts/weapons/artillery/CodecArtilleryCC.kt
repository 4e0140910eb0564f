/*
 * Reads and writes an ArtilleryCC as six floats followed by one int, with no nested codecs, so
 * init prepares nothing. decode and encode walk the fields in the same fixed order. That order is
 * the whole wire format, because no tags or lengths are written.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC

class CodecArtilleryCC : ICodec
{
	override
	fun decode(protocolBuffer:ProtocolBuffer): Any
	{
		val cc = ArtilleryCC()
		cc.chargingTime = protocolBuffer.buffer.readFloat()
		cc.initialTurretAngle = protocolBuffer.buffer.readFloat()
		cc.maxShellSpeed = protocolBuffer.buffer.readFloat()
		cc.minShellSpeed = protocolBuffer.buffer.readFloat()
		cc.shellGravityCoef = protocolBuffer.buffer.readFloat()
		cc.shellRadius = protocolBuffer.buffer.readFloat()
		// speedsCount is the only integer and comes last. Reading it as a float, or moving it,
		// would misread the bytes.
		cc.speedsCount = protocolBuffer.buffer.readInt()
		return cc
	}

	override
	fun encode(protocolBuffer:ProtocolBuffer, obj:Any?)
	{
		// A null object raises an exception instead of being encoded.
		if (obj == null)
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as ArtilleryCC
		protocolBuffer.buffer.writeFloat(cc.chargingTime)
		protocolBuffer.buffer.writeFloat(cc.initialTurretAngle)
		protocolBuffer.buffer.writeFloat(cc.maxShellSpeed)
		protocolBuffer.buffer.writeFloat(cc.minShellSpeed)
		protocolBuffer.buffer.writeFloat(cc.shellGravityCoef)
		protocolBuffer.buffer.writeFloat(cc.shellRadius)
		protocolBuffer.buffer.writeInt(cc.speedsCount)
	}

	override
	fun init(protocol:IProtocol)
	{
	}
}
