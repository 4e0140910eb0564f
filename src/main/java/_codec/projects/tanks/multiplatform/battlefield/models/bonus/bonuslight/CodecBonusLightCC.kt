/*
 * Serializes a BonusLightCC as three raw floats followed by a colour string, which encode writes
 * and decode reads in the same fixed order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonuslight

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.bonus.bonuslight.BonusLightCC

class CodecBonusLightCC: ICodec {
    lateinit var codec_lightColor: ICodec
override fun init(protocol: IProtocol) {
	// Here the flag is false, which matches the non-null cast in decode, so a null result would
	// throw there.
	codec_lightColor = protocol.getCodec(TypeCodecInfo(String::class, false))
}

override fun decode(protocolBuffer: ProtocolBuffer): Any 
{
	val cc = BonusLightCC()
	// The floats go straight to the buffer without sub-codecs, so changing the order of these
	// reads breaks agreement with encode.
	cc.attenuationBegin = protocolBuffer.getBuffer().readFloat()
	cc.attenuationEnd = protocolBuffer.getBuffer().readFloat()
	cc.intensity = protocolBuffer.getBuffer().readFloat()
	val o = codec_lightColor.decode(protocolBuffer)
	cc.lightColor = o as String
	return cc
}

override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) 
{
	if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
	val cc = obj as BonusLightCC
	protocolBuffer.getBuffer().writeFloat(cc.attenuationBegin)
	protocolBuffer.getBuffer().writeFloat(cc.attenuationEnd)
	protocolBuffer.getBuffer().writeFloat(cc.intensity)
	codec_lightColor.encode(protocolBuffer, cc.lightColor)
}
}
