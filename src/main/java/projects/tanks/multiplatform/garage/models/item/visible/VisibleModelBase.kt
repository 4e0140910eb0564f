/*
 * Registers the codec for VisibleCC under a fixed model id and creates the server-side sender. The
 * init block calls initCodecs and then copies modelId into id. Kotlin runs initializers in order,
 * so the block must stay below the property initializers; above them, modelId would still be 0.
 */
package projects.tanks.multiplatform.garage.models.item.visible

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class VisibleModelBase() : Model<VisibleCC>() {
	public lateinit var server: VisibleModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	override var id: Long = 0
	public var modelId: Long = 5738770490413536673L

	init {
		initCodecs()
		id = modelId
	}

	public fun initCodecs() {
		server = VisibleModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(VisibleCC::class, false)))
	}

	override public fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
	}
}
