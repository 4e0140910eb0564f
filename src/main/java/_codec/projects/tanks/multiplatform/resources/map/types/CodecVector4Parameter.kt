/*
 * Serializes a Vector4Parameter as its name followed by its Vector4D value, passing each part to a
 * codec that init looks up from the protocol. Both codecs are lateinit, so init has to be called
 * before any decode or encode.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.resources.map.types.Vector4D
import projects.tanks.multiplatform.resources.map.types.Vector4Parameter

class CodecVector4Parameter : ICodec {
	lateinit var codec_name: ICodec
	lateinit var codec_value: ICodec

	override fun init(protocol: IProtocol) {
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_value = protocol.getCodec(TypeCodecInfo(Vector4D::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val result = Vector4Parameter()
		// The name is read before the value because encode writes them in that order, and the
		// buffer holds no field tags to tell them apart.
		result.name = codec_name.decode(protocolBuffer) as String
		result.value = codec_value.decode(protocolBuffer) as Vector4D

		return result
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val t = obj as Vector4Parameter
		codec_name.encode(protocolBuffer, t.name)
		codec_value.encode(protocolBuffer, t.value)
	}
}
