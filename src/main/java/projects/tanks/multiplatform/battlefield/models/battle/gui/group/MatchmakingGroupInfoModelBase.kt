/*
 * Base model for matchmaking group info. Construction creates its server wrapper, registers a
 * codec for MatchmakingGroupInfoCC under modelId, and then sets id to modelId.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.group

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MatchmakingGroupInfoModelBase() : Model<MatchmakingGroupInfoCC>() {

	/**
	 * Assigned in initCodecs during construction.
	 */
	lateinit var server: MatchmakingGroupInfoModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	open val modelId = 7630832761925987366L

	override var id: Long = 0L

	init {
		// initCodecs runs before id is assigned, so the registration uses modelId directly rather
		// than id.
		initCodecs()
		id = modelId
	}


	fun initCodecs() {
		server = MatchmakingGroupInfoModelServer(this)

		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MatchmakingGroupInfoCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

	}

}
