/*
 * Abstract model typed on PerformanceCC. Its init block creates a PerformanceModelServer around
 * this instance and registers a PerformanceCC codec under modelId with the model registry. The
 * services are resolved lazily through delegates. invoke ignores every incoming method.
 */
package projects.tanks.multiplatform.battleservice.model.performance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PerformanceModelBase : Model<PerformanceCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	lateinit var server: PerformanceModelServer

	var modelId: Long = 777963614732509473L

	/**
	 * Kotlin runs initializers in textual order, so modelId must stay declared above this block.
	 */
	init {
		initCodecs()
	}

	override var id: Long = modelId

	fun initCodecs() {
		server = PerformanceModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PerformanceCC::class, false)))
	}

	/**
	 * Reads nothing from protocolBuffer, whatever methodId arrives.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		
	}
}
