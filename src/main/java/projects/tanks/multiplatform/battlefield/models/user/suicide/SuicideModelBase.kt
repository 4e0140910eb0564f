/*
 * Receives the suicide call for this model. Construction registers SuicideCC as the constructor
 * type under the model's id and creates the server sender. invoke passes a single int to suicide.
 */
package projects.tanks.multiplatform.battlefield.models.user.suicide

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SuicideModelBase: Model<SuicideCC>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)
	lateinit var server: SuicideModelServer

	private var modelId : Long = 2271787261806799336
	val _suicideId : Long = 6374471164629053857
	override var id : Long = 0

	/**
	 * Runs after the fields declared above it, so the assignment to id is not overwritten.
	 */
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = SuicideModelServer(this)

		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(
							TypeCodecInfo(SuicideCC::class, false)
		))

	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Any other method id is ignored.
		if (methodId == _suicideId) {
			return suicide(protocolBuffer.buffer.readInt())
		}
	}

	abstract fun suicide(respawnDelay: Int): Unit
}
