/*
 * Client model base for ShotgunSFXCC constructor data, with the same setup as the hitting model:
 * it builds its server companion, registers the data codec under its own fixed number, then
 * exposes that number as id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShotgunSFXModelBase : Model<ShotgunSFXCC>() {

	lateinit var server: ShotgunSFXModelServer

	/**
	 * Declared ahead of init so that initCodecs registers this value rather than 0.
	 */
	private var modelId: Long = 770654516236272028L
	override var id: Long = 0 // Will be value of modelId

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = ShotgunSFXModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShotgunSFXCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
