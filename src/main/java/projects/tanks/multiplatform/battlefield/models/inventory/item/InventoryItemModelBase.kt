/*
 * Registers the InventoryItemCC codec under this model's id and forwards incoming calls to the
 * subclass. Only the updateCount id is handled: one Int is read from the buffer and passed to
 * updateCount. The init block runs initCodecs, which also creates the server object, before id is
 * set from modelId.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.item

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class InventoryItemModelBase : Model<InventoryItemCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	
	lateinit var server: InventoryItemModelServer
	
	var modelId = 4985274885530276227L
	
	val _updateCountId = 7051228255598370612L
	abstract fun updateCount(count: kotlin.Int)
	
	override var id = 0L

	init {
		initCodecs()
		this.id = this.modelId
	}

	fun initCodecs() {
		this.server = InventoryItemModelServer(this)
		
		this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(InventoryItemCC::class, false)))
	}

	/**
	 * Any other method id is ignored and its bytes stay unread.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == this._updateCountId) {
			updateCount(protocolBuffer.buffer.readInt())
		}
	}

}
