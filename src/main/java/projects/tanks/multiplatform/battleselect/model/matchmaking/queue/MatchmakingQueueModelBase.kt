/*
 * Queue model whose constructor creates its server-side sender and sets id from modelId. invoke
 * ignores every incoming method, so this model only sends, through the server's register and
 * unregister calls.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.queue

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MatchmakingQueueModelBase() : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	lateinit var server: MatchmakingQueueModelServer
	var modelId: Long = 3163202902638184096
	override var id: Long = 0
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = MatchmakingQueueModelServer(this)
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
