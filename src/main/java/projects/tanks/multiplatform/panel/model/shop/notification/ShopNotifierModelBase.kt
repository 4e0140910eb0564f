/*
 * Receives shop notification calls from the server: invoke compares the method id with two fixed
 * ids and calls the matching abstract handler, which a subclass supplies. The buffer is never
 * read, since neither call carries arguments. Construction builds the outgoing server object and
 * then sets id from modelId.
 */
package projects.tanks.multiplatform.panel.model.shop.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ShopNotifierModelBase() : Model<Unit>() {
	override var id: Long = 0L
	lateinit var server: ShopNotifierModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	var modelId = 7164701156177284927L
	val _notifyDiscountsInShopId: Long
	val _notifyNewItemsInShopId: Long
	abstract fun notifyDiscountsInShop()
	abstract fun notifyNewItemsInShop()
	// Dispatches an incoming server call by its method id
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// An id that matches neither branch is ignored without error.
		when (methodId) {
		_notifyDiscountsInShopId-> notifyDiscountsInShop()
		_notifyNewItemsInShopId-> notifyNewItemsInShop()
		}
	}
	fun initCodecs() {
		server = ShopNotifierModelServer(this)
	}
	/**
	 * Property initializers run before this block, so modelId already holds its value when id is
	 * copied from it.
	 */
	init {
		_notifyDiscountsInShopId = 1031014680750515534L
		_notifyNewItemsInShopId = 3711064555338923546L
		this.initCodecs()
		id = modelId
	}
}
