/*
 * Encodes ModelData as its data payload, handled by the protocol's codec for Any, followed by its
 * id as a long.
 */
package _codec.platform.multiplatform.core.general.spaces.loading.modelconstructors

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

class CodecModelData : ICodec {
	lateinit var codec_data : ICodec


	override fun init(protocol: IProtocol) {
		codec_data = protocol.getCodec(TypeCodecInfo(Any::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		var result: ModelData = ModelData()
		// The !! throws if the Any codec returns null, so data is never set to null here.
		result.data = codec_data.decode(protocolBuffer)!!
		result.id = protocolBuffer.buffer.readLong()
		return result
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val objTyped = obj as ModelData
		codec_data.encode(protocolBuffer, objTyped.data)
		// The id is written after the payload, so its position depends on how much the Any codec
		// wrote.
		protocolBuffer.buffer.writeLong(objTyped.id)
	}
}
