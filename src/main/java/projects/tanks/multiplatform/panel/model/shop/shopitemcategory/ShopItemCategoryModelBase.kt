/*
 * Sets up the shop item category model in the same way as the other shop models. It builds the
 * server, registers the ShopItemCategoryCC codec under modelId, and then sets id.
 */
package projects.tanks.multiplatform.panel.model.shop.shopitemcategory

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class ShopItemCategoryModelBase : Model<ShopItemCategoryCC>() {

	public lateinit var server : ShopItemCategoryModelServer

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	public var modelId : Long = 4268132139764766386L

	override var id : Long = 0

	init {
		initCodecs()
		id = modelId
	}

	/**
	 * Calling this again replaces server with a new instance and calls
	 * registerModelConstructorCodec for modelId once more.
	 */
	fun initCodecs() {
		server = ShopItemCategoryModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId,protocol.getCodec(TypeCodecInfo(ShopItemCategoryCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
