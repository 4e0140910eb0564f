/*
 * Base for the map info model, set up the same way as the format options model: construction
 * builds a MapInfoModelServer, registers the MapInfoCC codec under this model's fixed id and then
 * assigns that id.
 */
package projects.tanks.multiplatform.battleselect.model.map

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MapInfoModelBase: Model<MapInfoCC>() {
	lateinit var server: MapInfoModelServer

	private val protocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private val modelId: Long = 5412538083071671358L

	override var id: Long = 0L

	init {
		initCodecs()
		id = modelId
	}

	/**
	 * This is called from init, so it runs once per instance; calling it again replaces server and
	 * repeats the registry call.
	 */
	fun initCodecs() {
		server = MapInfoModelServer(this)

		modelRegistry.registerModelConstructorCodec(modelId,
				protocol.getCodec(TypeCodecInfo(MapInfoCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
