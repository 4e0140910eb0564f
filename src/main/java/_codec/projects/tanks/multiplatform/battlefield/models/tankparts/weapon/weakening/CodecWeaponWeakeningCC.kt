/*
 * Reads and writes a WeaponWeakeningCC as three floats with no nested codecs. init is therefore
 * empty, and the codec works as soon as it is created.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening.WeaponWeakeningCC

class CodecWeaponWeakeningCC : ICodec
{
	override
	fun decode(protocolBuffer:ProtocolBuffer): Any
	{
		val cc = WeaponWeakeningCC()
		// The wire order is maximumDamageRadius, minimumDamagePercent, then minimumDamageRadius.
		// encode keeps exactly this sequence, since reordering either side would put each later
		// value into the wrong field.
		cc.maximumDamageRadius = protocolBuffer.buffer.readFloat()
		cc.minimumDamagePercent = protocolBuffer.buffer.readFloat()
		cc.minimumDamageRadius = protocolBuffer.buffer.readFloat()
		return cc
	}

	override
	fun encode(protocolBuffer:ProtocolBuffer, obj:Any?)
	{
		if (obj == null)
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as WeaponWeakeningCC
		protocolBuffer.buffer.writeFloat(cc.maximumDamageRadius)
		protocolBuffer.buffer.writeFloat(cc.minimumDamagePercent)
		protocolBuffer.buffer.writeFloat(cc.minimumDamageRadius)
	}

	override
	fun init(protocol:IProtocol)
	{
	}
}
