/*
 * Base model that, at construction, builds its ItemModelServer and registers the ItemModelCC codec
 * under modelId in the model registry, then takes modelId as its id.
 */
package projects.tanks.multiplatform.garage.models.item.item

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ItemModelBase : Model<ItemModelCC>()  {
	public lateinit var server : ItemModelServer
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	open val modelId : Long = 3438505192580052999L;
	override var id : Long = 0L;

	init {
		initCodecs()
		// The id starts at 0 and only becomes modelId here, after registration, so code running
		// inside initCodecs still sees 0.
		id = modelId
	}

	fun initCodecs() {
		server = ItemModelServer(this);
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ItemModelCC::class, false)))
	}

	public override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
	}

}
