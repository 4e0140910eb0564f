/*
 * Base for the shop item featuring model, parameterised by ShopItemFeaturingCC. Building an
 * instance creates its server wrapper, registers a constructor codec for that CC type in the model
 * registry under a fixed model id, and then publishes that id.
 */
package projects.tanks.multiplatform.panel.model.shop.featuring

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopItemFeaturingModelBase : Model<ShopItemFeaturingCC>() {
	lateinit var server: ShopItemFeaturingModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 6091707767266836975L
	override var id: Long = 0L

	init {
		// Runs while id is still 0; initCodecs keys the codec by modelId rather than id, so this
		// order does not change the key.
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = ShopItemFeaturingModelServer(this)
		// The codec is taken from the protocol by the CC class with false as its second flag, and
		// is tied to modelId in the registry.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopItemFeaturingCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

	}
}
