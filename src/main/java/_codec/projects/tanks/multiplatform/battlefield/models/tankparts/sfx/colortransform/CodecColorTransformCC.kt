/*
 * Encodes ColorTransformCC as one list of ColorTransformStruct items, passing all the work to a
 * list codec that comes from the protocol. init must run before decode or encode, because
 * codec_colorTransforms is lateinit and reading it before it is assigned throws.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.ColorTransformCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct.ColorTransformStruct

class CodecColorTransformCC : ICodec {
	lateinit var codec_colorTransforms : ICodec

	override fun init(protocol: IProtocol) {
		// The element type is wrapped in a ListCodecInfo, so the returned codec handles the whole
		// list, elements included.
		codec_colorTransforms = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ColorTransformStruct::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc =  ColorTransformCC()
		cc.colorTransforms  = codec_colorTransforms.decode(protocolBuffer) as List<ColorTransformStruct>
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val cc =  obj as ColorTransformCC
		codec_colorTransforms.encode(protocolBuffer, cc.colorTransforms)
	}

}
