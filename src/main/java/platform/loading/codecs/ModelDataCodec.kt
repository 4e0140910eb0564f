/*
 * Decodes one model's data from a protocol buffer. A Long model id is read first and picks the
 * codec for the payload that follows, and the result pairs the payload with that id. init must run
 * before decode, because the id codec is a lateinit field. encode writes nothing.
 */
package platform.loading.codecs

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

open class ModelDataCodec : ICodec {

	lateinit var idCodec: ICodec

	override fun init(protocol: IProtocol) {
		idCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): ModelData {
		val modelId = idCodec.decode(protocolBuffer) as Long
		// A zero id means the model data is encoded with the id codec itself
		if (modelId == 0L) {
			val data = idCodec.decode(protocolBuffer)!!
			return ModelData(data, modelId)
		}
		// Any non-zero id uses the constructor codec that the registry holds for that model.
		val data = modelRegister.getModelConstructorCodec(modelId).decode(protocolBuffer)!!
		return ModelData(data, modelId)
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
	}

	companion object {
		val modelRegister: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	}
}
