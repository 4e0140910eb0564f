/*
 * Base for the container-probabilities model. Construction creates the server stub, registers a
 * ContainersProbabilitiesCC codec under modelId and then takes that id as its own. No incoming
 * method is dispatched.
 */
package projects.tanks.multiplatform.panel.model.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ContainersProbabilitiesModelBase: Model<ContainersProbabilitiesCC>() {

	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	lateinit var server:ContainersProbabilitiesModelServer
	var modelId:Long = 3309621753083811473L
	override var id:Long = 0

	/**
	 * Runs after the properties above are initialized, so modelId already holds its value here;
	 * declared below this block, it would still be 0.
	 */
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = ContainersProbabilitiesModelServer(this)
		modelRegistry.registerModelConstructorCodec(
			modelId, protocol.getCodec(TypeCodecInfo(ContainersProbabilitiesCC::class, false))
		)
	}

	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
	}
}
