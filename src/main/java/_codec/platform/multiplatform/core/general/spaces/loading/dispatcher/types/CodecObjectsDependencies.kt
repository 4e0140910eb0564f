/*
 * Encodes ObjectsDependencies as a callbackId int followed by a list of Resource values handled by
 * a list codec from the protocol. The int goes straight to the underlying buffer before the list
 * codec runs, and both methods keep that order.
 */
package _codec.platform.multiplatform.core.general.spaces.loading.dispatcher.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.Resource
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsDependencies

class CodecObjectsDependencies : ICodec {
	lateinit var codec_resources : ICodec


	override fun init(protocol: IProtocol) {
		codec_resources = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Resource::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		var result: ObjectsDependencies = ObjectsDependencies()
		// callbackId occupies the first int, so the resource list starts right after it.
		result.callbackId = protocolBuffer.buffer.readInt()
		result.resources = codec_resources.decode(protocolBuffer) as List<Resource>
		return result
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val objTyped = obj as ObjectsDependencies
		protocolBuffer.buffer.writeInt(objTyped.callbackId)
		// Must follow the int to match decode.
		codec_resources.encode(protocolBuffer, objTyped.resources)
	}
}
