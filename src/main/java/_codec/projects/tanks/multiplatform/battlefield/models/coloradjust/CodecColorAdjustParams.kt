/*
 * Serializes a ColorAdjustParams as eight raw floats with no sub-codecs, so init has nothing to
 * look up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.coloradjust

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams

class CodecColorAdjustParams: ICodec {
override fun init(protocol: IProtocol) {
}

override fun decode(protocolBuffer: ProtocolBuffer): Any 
{
	val cc = ColorAdjustParams()
	// The order is alpha, blue, green, red, with each multiplier before its offset, not the usual
	// RGBA order. Adding or moving a field means changing decode and encode together.
	cc.alphaMultiplier = protocolBuffer.getBuffer().readFloat()
	cc.alphaOffset = protocolBuffer.getBuffer().readFloat()
	cc.blueMultiplier = protocolBuffer.getBuffer().readFloat()
	cc.blueOffset = protocolBuffer.getBuffer().readFloat()
	cc.greenMultiplier = protocolBuffer.getBuffer().readFloat()
	cc.greenOffset = protocolBuffer.getBuffer().readFloat()
	cc.redMultiplier = protocolBuffer.getBuffer().readFloat()
	cc.redOffset = protocolBuffer.getBuffer().readFloat()
	return cc
}

override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) 
{
	if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
	val cc = obj as ColorAdjustParams
	// The null check and the cast both run before any write, so a rejected object leaves the
	// buffer untouched.
	protocolBuffer.getBuffer().writeFloat(cc.alphaMultiplier)
	protocolBuffer.getBuffer().writeFloat(cc.alphaOffset)
	protocolBuffer.getBuffer().writeFloat(cc.blueMultiplier)
	protocolBuffer.getBuffer().writeFloat(cc.blueOffset)
	protocolBuffer.getBuffer().writeFloat(cc.greenMultiplier)
	protocolBuffer.getBuffer().writeFloat(cc.greenOffset)
	protocolBuffer.getBuffer().writeFloat(cc.redMultiplier)
	protocolBuffer.getBuffer().writeFloat(cc.redOffset)
}
}
