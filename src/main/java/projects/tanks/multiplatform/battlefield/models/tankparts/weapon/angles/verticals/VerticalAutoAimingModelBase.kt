/*
 * Declares the vertical auto-aiming model. Its constructor type is Unit, so it carries no data and
 * registers no codec. It only builds its server counterpart, sets its id, and ignores incoming
 * method calls.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class VerticalAutoAimingModelBase : Model<Unit>() {
	private val protocol by ServiceDelegate<IProtocol>()
	private val modelRegistry by ServiceDelegate<ModelRegistry>()


	private var modelId = 2167304104613661084L

	override var id : Long = 0L
	
	init {
		initCodecs()
		id = modelId
	}
	
	/**
	 * This only creates the server, because Unit constructor data needs no codec.
	 */
	fun initCodecs() {
		server = VerticalAutoAimingModelServer(this)
	}
	
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
	
	lateinit var server: VerticalAutoAimingModelServer
}
