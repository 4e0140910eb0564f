/*
 * Base for a model with no constructor data. On construction it builds a
 * ResistanceModuleModelServer and takes a fixed model id. It registers no constructor codec.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ResistanceModuleModelBase : Model<Unit>() {
	lateinit var server : ResistanceModuleModelServer
	private val protocol : IProtocol by ServiceDelegate()
	private val modelRegistry : ModelRegistry by ServiceDelegate()

	var modelId : Long = 1814538874607499387L
	override var id : Long = 0
	init {

		//initialization
		initCodecs()
		// Set after initCodecs; before this line id reads 0.
		id = modelId

	}
	fun initCodecs() {

		//server
		server = ResistanceModuleModelServer(this)

	}

	override fun  invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
	}

}
