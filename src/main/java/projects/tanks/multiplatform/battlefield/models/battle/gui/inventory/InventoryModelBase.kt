/*
 * Base model for the inventory. Construction creates an InventoryModelServer bound to this model,
 * registers the InventoryCC codec under modelId, and then sets id to the same value.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.inventory

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class InventoryModelBase() : Model<InventoryCC>() {

	lateinit var server: InventoryModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	open val modelId = 6445399806655453890L

	override var id: Long = 0L

	init {
		initCodecs()
		id = modelId
	}


	fun initCodecs() {
		server = InventoryModelServer(this)

		// Uses modelId, not id, because id is still 0 while initCodecs runs from init.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(InventoryCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

	}

}
