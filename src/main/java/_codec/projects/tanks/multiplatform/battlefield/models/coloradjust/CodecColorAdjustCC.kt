/*
 * Serializes a ColorAdjustCC as four ColorAdjustParams values in a fixed order: frostParamsHW,
 * frostParamsSoft, heatParamsHW, heatParamsSoft. Each field has its own sub-codec from init,
 * although all four ask for the same type info. The values carry no labels, so decode and encode
 * must keep the same order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.coloradjust

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustCC
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams

class CodecColorAdjustCC: ICodec {
    lateinit var codec_frostParamsHW: ICodec
    lateinit var codec_frostParamsSoft: ICodec
    lateinit var codec_heatParamsHW: ICodec
    lateinit var codec_heatParamsSoft: ICodec
override fun init(protocol: IProtocol) {
	codec_frostParamsHW = protocol.getCodec(TypeCodecInfo(ColorAdjustParams::class, false))
	codec_frostParamsSoft = protocol.getCodec(TypeCodecInfo(ColorAdjustParams::class, false))
	codec_heatParamsHW = protocol.getCodec(TypeCodecInfo(ColorAdjustParams::class, false))
	codec_heatParamsSoft = protocol.getCodec(TypeCodecInfo(ColorAdjustParams::class, false))
}

override fun decode(protocolBuffer: ProtocolBuffer): Any 
{
	val cc = ColorAdjustCC()
	// The single variable o is reused for each decoded value. Each cast to a non-null
	// ColorAdjustParams throws if a sub-codec returns null or another type.
	var o = codec_frostParamsHW.decode(protocolBuffer)
	cc.frostParamsHW = o as ColorAdjustParams
	o = codec_frostParamsSoft.decode(protocolBuffer)
	cc.frostParamsSoft = o as ColorAdjustParams
	o = codec_heatParamsHW.decode(protocolBuffer)
	cc.heatParamsHW = o as ColorAdjustParams
	o = codec_heatParamsSoft.decode(protocolBuffer)
	cc.heatParamsSoft = o as ColorAdjustParams
	return cc
}

override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) 
{
	if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
	val cc = obj as ColorAdjustCC
	// These are written in the order decode reads them. Reordering either side would swap the
	// frost and heat parameters on the other end.
	codec_frostParamsHW.encode(protocolBuffer, cc.frostParamsHW)
	codec_frostParamsSoft.encode(protocolBuffer, cc.frostParamsSoft)
	codec_heatParamsHW.encode(protocolBuffer, cc.heatParamsHW)
	codec_heatParamsSoft.encode(protocolBuffer, cc.heatParamsSoft)
}
}
