/*
 * Event variant of the one-time purchase model. It reuses ShopItemOneTimePurchaseCC as its
 * constructor data but registers that codec under its own modelId. Construction creates the server
 * object, registers the codec and sets id. invoke handles no method ids.
 */
package projects.tanks.multiplatform.panel.model.shop.onetimepurchase.event

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.onetimepurchase.ShopItemOneTimePurchaseCC

abstract class EventOneTimePurchaseModelBase() : Model<ShopItemOneTimePurchaseCC>() {
	override var id: Long = 0L
	lateinit var server: EventOneTimePurchaseModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	var modelId = 6841476710481576918L
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
	fun initCodecs() {
		server = EventOneTimePurchaseModelServer(this)
		// Because the key is this class's modelId, this entry is separate from the shop item
		// model's entry for the same data class.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopItemOneTimePurchaseCC::class, false)))
	}
	/**
	 * The initializer order puts modelId in place before initCodecs and the id assignment read it.
	 */
	init {
		this.initCodecs()
		id = modelId
	}
}
