/*
 * Base model that, when constructed, creates its GroupedItemModelServer and registers the
 * GroupedCC codec under modelId in the model registry, then adopts modelId as its own id.
 */
package projects.tanks.multiplatform.garage.models.item.grouped

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class GroupedItemModelBase : Model<GroupedCC>()  {
	public lateinit var server : GroupedItemModelServer
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	open val modelId : Long = 1865478986390468300L;
	override var id : Long = 0L;

	/**
	 * Must stay below the delegated properties, since Kotlin runs initializers in textual order
	 * and initCodecs needs protocol and modelRegistry already set up.
	 */
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = GroupedItemModelServer(this);
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(GroupedCC::class, false)))
	}

	public override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
	}

}
