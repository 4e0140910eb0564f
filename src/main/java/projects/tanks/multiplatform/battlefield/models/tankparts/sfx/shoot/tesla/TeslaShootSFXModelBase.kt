/*
 * Registers the codec for TeslaShootSFXCC with the model registry under modelId. It also creates
 * the server helper and sets id, all while the model is being constructed.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TeslaShootSFXModelBase: Model<TeslaShootSFXCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	var modelId = 6623392760536649465L
	override var id: Long = 0
    lateinit var server: TeslaShootSFXModelServer

	/**
	 * Property initializers and init blocks run in textual order, so modelId is already set here.
	 * id is still 0 while initCodecs runs and only becomes modelId afterwards.
	 */
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = TeslaShootSFXModelServer(this)

		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TeslaShootSFXCC::class, false)))

	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

	}
}
