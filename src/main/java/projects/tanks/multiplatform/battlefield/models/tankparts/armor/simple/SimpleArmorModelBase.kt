/*
 * On construction, creates a SimpleArmorModelServer bound to itself and registers a SimpleArmorCC
 * constructor codec with the model registry under a fixed model id. It then reports that id as its
 * own. invoke takes no action on incoming calls.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SimpleArmorModelBase : Model<SimpleArmorCC>() {
	lateinit var server: SimpleArmorModelServer

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	
	var modelId: Long = 7912514999422640843L
	
	override var id: Long = 0
		
	/**
	 * Kotlin runs initializers in declaration order, so modelId and id must stay above this block;
	 * below it, registration would use zero or id would be reset.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	fun initCodecs() {
		server = SimpleArmorModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SimpleArmorCC::class, false)))
	}
	
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
