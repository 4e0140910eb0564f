/*
 * Converts a Vector3Parameters object to and from the protocol buffer by handing its single list
 * of Vector3Parameter entries to a list codec that the protocol supplies during init. Nothing
 * apart from that list is read or written.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.resources.map.types.Vector3Parameter
import projects.tanks.multiplatform.resources.map.types.Vector3Parameters

class CodecVector3Parameters : ICodec {
	lateinit var codec_vector3Parameter: ICodec

	override fun init(protocol: IProtocol) {
		// This must run before decode or encode, because the lateinit codec is otherwise unset and
		// Kotlin throws when it is accessed.
		codec_vector3Parameter = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3Parameter::class, false), false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val result = Vector3Parameters()
		result.vector3Parameter = codec_vector3Parameter.decode(protocolBuffer) as List<Vector3Parameter>

		return result
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val t = (obj as Vector3Parameters)
		codec_vector3Parameter.encode(protocolBuffer, t.vector3Parameter)
	}
}
