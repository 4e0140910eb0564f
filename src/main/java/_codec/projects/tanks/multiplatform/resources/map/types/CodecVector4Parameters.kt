/*
 * Converts a Vector4Parameters object to and from the buffer by passing its single list of
 * Vector4Parameter entries to a list codec fetched from the protocol in init, so init must come
 * first.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.resources.map.types.Vector4Parameter
import projects.tanks.multiplatform.resources.map.types.Vector4Parameters

class CodecVector4Parameters : ICodec {
	lateinit var codec_vector4Parameter: ICodec

	override fun init(protocol: IProtocol) {
		codec_vector4Parameter = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector4Parameter::class, false), false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val result = Vector4Parameters()
		result.vector4Parameter = codec_vector4Parameter.decode(protocolBuffer) as List<Vector4Parameter>

		return result
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			// A null object is rejected with an exception instead of being written, because this
			// codec writes no marker for absence.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val t = obj as Vector4Parameters
		codec_vector4Parameter.encode(protocolBuffer, t.vector4Parameter)
	}
}
