/*
 * Registers a codec for EffectLevelCC under this model's id, so constructor data of that type can
 * be decoded for it, and builds the matching server object. All setup happens in construction: the
 * init block runs initCodecs, then copies modelId into id.
 */
package projects.tanks.multiplatform.battlefield.models.effects.effectlevel

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class EffectLevelModelBase : Model<EffectLevelCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	
	/**
	 * Assigned in initCodecs during construction, so it is set before any caller can reach it.
	 */
	lateinit var server: EffectLevelModelServer
	
	var modelId = 3157947224668485277L

	override var id = 0L

	init {
		initCodecs()
		this.id = this.modelId
	}

	fun initCodecs() {
		this.server = EffectLevelModelServer(this)
		
		this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(EffectLevelCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		
	}

}
