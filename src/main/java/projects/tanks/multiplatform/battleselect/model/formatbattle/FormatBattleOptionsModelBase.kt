/*
 * Base for the battle format options model: construction creates its server object and registers a
 * codec for FormatBattleOptionsCC under a fixed model id, then exposes that id. Incoming method
 * calls are accepted but have no effect.
 */
package projects.tanks.multiplatform.battleselect.model.formatbattle

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FormatBattleOptionsModelBase: Model<FormatBattleOptionsCC>() {
	lateinit var server: FormatBattleOptionsModelServer

	private val protocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private val modelId: Long = 7185560430911351668L

	override var id: Long = 0L

	/**
	 * initCodecs runs before id is assigned, and it reads the protocol and registry services
	 * during construction, so both must be available then.
	 */
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = FormatBattleOptionsModelServer(this)

		modelRegistry.registerModelConstructorCodec(modelId,
				protocol.getCodec(TypeCodecInfo(FormatBattleOptionsCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
