/*
 * Serializes ObjectsData as two lists written back to back: first the ModelData list, then the
 * IGameObject list. Each list goes through a list codec fetched from the protocol in init, which
 * must be called before either method. decode reads in the same order that encode writes, and
 * swapping either pair of lines would misalign the stream.
 */
package _codec.platform.multiplatform.core.general.spaces.loading.dispatcher.types

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsData
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

class CodecObjectsData : ICodec {
	lateinit var codec_modelsData : ICodec
	lateinit var codec_objects : ICodec


	override fun init(protocol: IProtocol) {
		// How each item is written is left to whatever codecs the protocol supplies for ModelData
		// and IGameObject.
		codec_modelsData = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ModelData::class, false), false))
		codec_objects = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		var result: ObjectsData = ObjectsData()
		result.modelsData = codec_modelsData.decode(protocolBuffer) as List<ModelData>
		// Reads only after the whole models list has been consumed from the buffer.
		result.objects = codec_objects.decode(protocolBuffer) as List<IGameObject>
		return result
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val objTyped = obj as ObjectsData
		// Written in the same order decode reads.
		codec_modelsData.encode(protocolBuffer, objTyped.modelsData)
		codec_objects.encode(protocolBuffer, objTyped.objects)
	}
}
