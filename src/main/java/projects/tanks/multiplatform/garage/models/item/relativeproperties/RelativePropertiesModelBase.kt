/*
 * Base for a model whose constructor data is RelativePropertiesCC. On construction it creates its
 * server-side sender, then registers a codec for that data with the model registry under a fixed
 * model id. It also takes that id as its own.
 */
package projects.tanks.multiplatform.garage.models.item.relativeproperties

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RelativePropertiesModelBase : Model<RelativePropertiesCC>() {
	lateinit var server : RelativePropertiesModelServer
	private val protocol : IProtocol by ServiceDelegate()
	private val modelRegistry : ModelRegistry by ServiceDelegate()

	var modelId : Long = 8153652471440648359L
	override var id : Long = 0
	/**
	 * initCodecs runs before id is assigned, so it must use modelId; id is still 0 at that point.
	 */
	init {

		//initialization
		initCodecs()
		id = modelId

	}
	fun initCodecs() {

		//server
		server = RelativePropertiesModelServer(this)

		
		//ConstuctorCodec for model
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RelativePropertiesCC::class, false)))
	}

	override fun  invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
	}

}
