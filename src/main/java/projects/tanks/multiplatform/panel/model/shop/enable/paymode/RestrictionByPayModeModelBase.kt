/*
 * Base for the pay-mode restriction model, parameterised by RestrictionByPayModeCC. Building an
 * instance creates its server wrapper, registers a constructor codec for that CC type in the model
 * registry under a fixed model id, and then publishes that id.
 */
package projects.tanks.multiplatform.panel.model.shop.enable.paymode

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RestrictionByPayModeModelBase : Model<RestrictionByPayModeCC>() {
	lateinit var server: RestrictionByPayModeModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 8853923292505519798L
	override var id: Long = 0L

	init {
		// Runs while id is still 0; initCodecs keys the codec by modelId rather than id, so this
		// order does not change the key.
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = RestrictionByPayModeModelServer(this)
		// The codec is taken from the protocol by the CC class with false as its second flag, and
		// is tied to modelId in the registry.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RestrictionByPayModeCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

	}
}
