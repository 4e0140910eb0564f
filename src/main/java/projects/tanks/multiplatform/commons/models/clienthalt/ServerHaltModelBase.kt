/*
 * Handles a server halt notice on the client side. invoke compares the incoming method id with the
 * halt method id, reads one int of seconds left from the buffer and hands it to the subclass's
 * haltServer. The model has no constructor data. Construction creates the server sender first and
 * then copies modelId into id.
 */
package projects.tanks.multiplatform.commons.models.clienthalt

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ServerHaltModelBase : Model<Unit>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	
	var modelId : Long = 7175193612424807833
	
	val _haltServerId : Long = 2652688716065651424
	
	lateinit var server : ServerHaltModelServer
	
	override var id : Long = 0
	
	fun initCodecs() {
		server = ServerHaltModelServer(this)
	}
	
	override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
		// Any other method id is ignored, and the buffer is not read.
		if (methodId == _haltServerId) {
			val timeLeftInSec = protocolBuffer.buffer.readInt()
			
			haltServer(timeLeftInSec)
		}
	}
	
	abstract fun haltServer(timeLeftInSec : Int)
	
	init {
		initCodecs()
		id = modelId
	}
}
