/*
 * Declares a client model with no constructor data whose invoke ignores every incoming method.
 * Construction creates the DetachModelServer, which sends the detach command, and then sets id
 * from modelId.
 */
package projects.tanks.multiplatform.commons.models.detach

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class DetachModelBase : Model<Unit>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	
	var modelId : Long = 7159027330910170009
	
	lateinit var server : DetachModelServer
	
	override var id : Long = 0
	
	fun initCodecs() {
		server = DetachModelServer(this)
	}
	
	override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
	}
	
	init {
		initCodecs()
		id = modelId
	}
}
