/*
 * Base for a model whose constructor data is MountedResistancesCC. On construction it builds a
 * MountedResistancesModelServer and registers that data's codec under a fixed model id. It then
 * adopts the id.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MountedResistancesModelBase : Model<MountedResistancesCC>() {
	lateinit var server : MountedResistancesModelServer
	private val protocol : IProtocol by ServiceDelegate()
	private val modelRegistry : ModelRegistry by ServiceDelegate()

	var modelId : Long = 5724298620794499870L
	override var id : Long = 0
	/**
	 * The codec is registered under modelId before id is assigned, because id is still 0 here.
	 */
	init {

		//initialization
		initCodecs()
		id = modelId

	}
	fun initCodecs() {

		//server
		server = MountedResistancesModelServer(this)

		
		//ConstuctorCodec for model
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MountedResistancesCC::class, false)))
	}

	override fun  invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
	}

}
