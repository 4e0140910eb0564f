/*
 * Reads and writes LoginParameters by handing its parameters map to a String-to-String map codec
 * taken from the protocol. init must run before decode or encode, because codec_parameters is
 * lateinit and throws if read before it is set.
 */
package _codec.platform.multiplatform.core.general.socialnetwork.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.core.general.socialnetwork.types.LoginParameters

class CodecLoginParameters : ICodec {
	lateinit var codec_parameters : ICodec


	override fun init(protocol: IProtocol) {
		// Looked up once per codec instance, describing a map whose keys and values are both
		// String.
		codec_parameters = protocol.getCodec(MapCodecInfo(TypeCodecInfo(String::class, false), TypeCodecInfo(String::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		var result: LoginParameters = LoginParameters()
		// The cast is unchecked, so key and value types are not verified here.
		result.parameters = codec_parameters.decode(protocolBuffer) as Map<String, String>
		return result
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is refused rather than encoded, as the message says.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val objTyped = obj as LoginParameters
		codec_parameters.encode(protocolBuffer, objTyped.parameters)
	}
}
