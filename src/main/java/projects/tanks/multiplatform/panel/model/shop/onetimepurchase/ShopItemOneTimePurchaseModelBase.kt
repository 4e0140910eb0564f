/*
 * One-time purchase model for shop items. Construction creates the server object and registers a
 * ShopItemOneTimePurchaseCC codec under modelId with the model registry, so that constructor data
 * for this model can be decoded. invoke accepts no method ids, so incoming calls do nothing.
 */
package projects.tanks.multiplatform.panel.model.shop.onetimepurchase

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopItemOneTimePurchaseModelBase() : Model<ShopItemOneTimePurchaseCC>() {
	override var id: Long = 0L
	lateinit var server: ShopItemOneTimePurchaseModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	var modelId = 7949842549440362353L
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
	fun initCodecs() {
		server = ShopItemOneTimePurchaseModelServer(this)
		// Registration is keyed by modelId, so that value must be set before this call.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopItemOneTimePurchaseCC::class, false)))
	}
	/**
	 * modelId is set by its initializer before this block runs, so both registration and id use
	 * it.
	 */
	init {
		this.initCodecs()
		id = modelId
	}
}
