/*
 * Sets up a model with a fixed id and, during construction, creates its BattleARModelServer,
 * passing itself in.
 */
package projects.tanks.multiplatform.battleservice.model.battle.ar

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BattleARModelBase : Model<Unit>() {
	lateinit var server:BattleARModelServer

	override var id = 0L
	private val protocol:IProtocol by ServiceDelegate()


	private val modelRegistry:ModelRegistry by ServiceDelegate()

	var modelId:Long = 3389547588708956209L
		
	/**
	 * Runs after the property initializers declared above it, so modelId already holds its value
	 * here. If modelId were declared below this block, id would read 0.
	 */
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = BattleARModelServer(this)
	}

	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
	}
}
