/*
 * Creates an EngineModelServer bound to itself and registers an EngineCC constructor codec with
 * the model registry under a fixed model id, which it also reports as its own id. invoke takes no
 * action on incoming calls.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.engine

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class EngineModelBase : Model<EngineCC>() {
	lateinit var server: EngineModelServer

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	
	var modelId: Long = 3966050316678844327L
	
	override var id: Long = 0
		
	/**
	 * modelId and id must stay declared above this block; otherwise registration or id would see
	 * zero.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	fun initCodecs() {
		server = EngineModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(EngineCC::class, false)))
	}
	
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
