/*
 * Base for the countable item model: building it creates its server helper, registers a
 * CountableItemCC codec under a fixed model id, and then adopts that id. Subclasses inherit an
 * invoke that ignores every incoming call.
 */
package projects.tanks.multiplatform.garage.models.item.countable

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CountableItemModelBase: Model<CountableItemCC>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	lateinit var server: CountableItemModelServer
	var modelId: Long = 120961863156462946L
	override var id: Long = 0

	/**
	 * Property initializers run before this block, so modelId already holds its value when
	 * initCodecs registers the codec. id stays 0 until registration returns.
	 */
	init {
		initCodecs()
		this.id = modelId
	}

	fun initCodecs() {
		this.server = CountableItemModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CountableItemCC::class, false)))
	}

	// This model has no client methods to dispatch.
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}

}
