/*
 * Base model that, on construction, creates its Item3DModelServer and registers the Item3DCC codec
 * under modelId in the model registry, then sets its id to modelId.
 */
package projects.tanks.multiplatform.garage.models.item.item3d

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class Item3DModelBase : Model<Item3DCC>()  {
	/**
	 * Declared lateinit, but initCodecs assigns it during construction, so it is set on any
	 * instance whose constructor has finished.
	 */
	public lateinit var server : Item3DModelServer
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	open val modelId : Long = 7472019549033825785L;
	override var id : Long = 0L;

	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = Item3DModelServer(this);
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(Item3DCC::class, false)))
	}

	public override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
	}

}
