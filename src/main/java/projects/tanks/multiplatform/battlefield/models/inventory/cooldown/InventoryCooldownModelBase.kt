/*
 * Receives server calls for the inventory cooldown model and passes each one, matched by method
 * id, to one of four abstract handlers that a subclass implements. The constructor runs
 * initCodecs, which builds the server object and looks up the list codec for DependedCooldownItem,
 * and then sets id from modelId. invoke reads a single Int for both duration calls, a decoded list
 * for the dependent cooldown and nothing for ready. No constructor codec is registered, which fits
 * the Unit data type.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.cooldown

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class InventoryCooldownModelBase : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	
	lateinit var server: InventoryCooldownModelServer
	
	var modelId = 728283080869894733L
	
	val _activateCooldownId = 1936461556433916768L
	abstract fun activateCooldown(duration: kotlin.Int)
	
	val _activateDependentCooldownId = 4074349979291561461L
	abstract fun activateDependentCooldown(dependedItems: List<DependedCooldownItem>)
	
	/**
	 * Set only in initCodecs; invoke needs it initialised, and the init block does that before the
	 * object can be used.
	 */
	private lateinit var _activateDependentCooldown_dependedItemsCodec: ICodec
	
	val _readyId = 4356969817638185921L
	abstract fun ready()
	
	val _setCooldownDurationId = 4595308740474789951L
	abstract fun setCooldownDuration(duration: kotlin.Int)
	
	override var id = 0L

	init {
		initCodecs()
		this.id = this.modelId
	}

	fun initCodecs() {
		this.server = InventoryCooldownModelServer(this)
		
		this._activateDependentCooldown_dependedItemsCodec = this.protocol.getCodec(ListCodecInfo(TypeCodecInfo(DependedCooldownItem::class, false), false))
	}

	/**
	 * Any id that matches no branch is dropped and the buffer is left unread; for example,
	 * methodId 4356969817638185921 calls ready() and consumes no bytes.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == this._activateCooldownId) {
			activateCooldown(protocolBuffer.buffer.readInt())
		}
		else if (methodId == this._activateDependentCooldownId) {
			val dependedItems = this._activateDependentCooldown_dependedItemsCodec.decode(protocolBuffer) as List<DependedCooldownItem>
			activateDependentCooldown(dependedItems)
		}
		else if (methodId == this._readyId) {
			ready()
		}
		else if (methodId == this._setCooldownDurationId) {
			setCooldownDuration(protocolBuffer.buffer.readInt())
		}
	}

}
