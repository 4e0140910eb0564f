/*
 * Base model for the Thunder shot effect. On construction it creates its server helper and
 * registers the ThunderShootSFXCC codec with the model registry under modelId. It then starts its
 * current id at that same value.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ThunderShootSFXModelBase : Model<ThunderShootSFXCC>()  {

	public lateinit var server : ThunderShootSFXModelServer

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)
	/**
	 * Declared before the init block, so it already holds this value when initCodecs reads it.
	 * Changing modelId or id afterwards does not register the codec again.
	 */
	public var modelId : Long = 8191021443726008799L
	private var currentId = 0L

	fun initCodecs() {
		server = ThunderShootSFXModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ThunderShootSFXCC::class, false)))
	}

	init {
		initCodecs()
		currentId = modelId
	}

	override var id: Long
	    get() {	
		return currentId		
	}
	    set(id) {
		currentId = id
	}


	/**
	 * Does nothing with any method id or buffer.
	 */
	public override fun invoke(methodId: Long, protocolBuffer : ProtocolBuffer) {
	}

}
