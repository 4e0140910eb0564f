/*
 * Base for the continue-battle model, which has no construction data (Unit). Creating an instance
 * builds a ContinueBattleModelServer and sets id to the fixed model id, and unlike the colour
 * model it registers no codec. invoke ignores every incoming call.
 */
package projects.tanks.multiplatform.battlefield.models.continuebattle

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import org.jetbrains.annotations.NotNull

abstract class ContinueBattleModelBase : Model<Unit>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

	val modelId : Long = 7516939711225433951L

	@NotNull
	lateinit var server : ContinueBattleModelServer

	override var id : Long = 0L

	/**
	 * Only builds the server stub; nothing is added to the model registry.
	 */
	fun initCodecs() {
		this.server = ContinueBattleModelServer(this)
	}

	/**
	 * Declared after modelId and id, so both are initialized before this runs and the assignment
	 * of modelId is not overwritten.
	 */
	init {
		initCodecs()
		this.id = modelId
	}

	public override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {

	}
}
