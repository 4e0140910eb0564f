/*
 * Registers the codec for ItemRarityCC under a fixed model id whenever an instance is built and
 * creates its server stub. It ignores every incoming method call, so rarity reaches the client
 * only as constructor data.
 */
package projects.tanks.multiplatform.garage.models.item.rarity

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ItemRarityModelBase : Model<ItemRarityCC>() {
	lateinit var server: ItemRarityModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	var modelId: Long = 658797348514407988L
	override var id: Long = 0

	/**
	 * This runs after modelId is set. If this block sat above that field, registration would use
	 * 0.
	 */
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = ItemRarityModelServer(this)
		modelRegistry.registerModelConstructorCodec(
			modelId,
			protocol.getCodec(TypeCodecInfo(ItemRarityCC::class, false))
		)
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// The model has no client methods to dispatch
	}
}
