/*
 * Registers the decoder for this effect's constructor data and attaches a server proxy as soon as
 * a model instance is created.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RicochetSFXModelBase : Model<RicochetSFXCC>() {
	lateinit var server: RicochetSFXModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	/**
	 * Kotlin runs property initializers and init blocks in textual order, so this value is already
	 * set when initCodecs registers under it and id copies it.
	 */
	var modelId: Long = 5257069799854314780L

	override var id: Long = 0L

	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = RicochetSFXModelServer(this)
		modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(RicochetSFXCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}


}
