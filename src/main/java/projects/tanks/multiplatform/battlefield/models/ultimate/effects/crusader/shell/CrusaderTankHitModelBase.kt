/*
 * Model base for the Crusader tank hit, with Unit as its constructor data. At construction it sets
 * id to modelId and creates its CrusaderTankHitModelServer. invoke ignores every method id and
 * reads nothing from the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class CrusaderTankHitModelBase: Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	override var id: Long = 0
	var modelId: Long = 8963009845988972279L	
	lateinit var server: CrusaderTankHitModelServer

	
	init {
		initCodecs()
		id = modelId
	}

	
	fun initCodecs() {
		server = CrusaderTankHitModelServer(this)
	}
	
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
	
}
