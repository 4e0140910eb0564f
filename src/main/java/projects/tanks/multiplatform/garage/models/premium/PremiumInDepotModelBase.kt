/*
 * Base for a model whose constructor data type is Unit, so initCodecs registers no codec and only
 * creates the server object. The init block runs after modelId is set and then copies modelId into
 * id; invoke ignores every incoming method.
 */
package projects.tanks.multiplatform.garage.models.premium

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class PremiumInDepotModelBase() : Model<Unit>() {
	public lateinit var server: PremiumInDepotModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	override var id: Long = 0
	public var modelId: Long = 2090270612349489589L

	init {
		initCodecs()
		id = modelId
	}

	public fun initCodecs() {
		server = PremiumInDepotModelServer(this)
	}

	override public fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
	}
}
