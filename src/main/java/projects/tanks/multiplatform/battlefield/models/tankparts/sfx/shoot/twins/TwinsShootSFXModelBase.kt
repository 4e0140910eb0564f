/*
 * Base model tied to TwinsShootSFXCC. On construction it creates its server object and registers
 * the codec that the protocol service returns for TwinsShootSFXCC under modelId. It then sets id
 * to modelId.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TwinsShootSFXModelBase: Model<TwinsShootSFXCC>() {
	lateinit var server: TwinsShootSFXModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	
	var modelId: Long = 7692437363459179503
	override var id: Long = 0
	
	override operator fun invoke(methodId: Long,  protocolBuffer: ProtocolBuffer) {
	
	}
	
	fun initCodecs() {
		server = TwinsShootSFXModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(modelId, (protocol.getCodec(TypeCodecInfo(TwinsShootSFXCC::class, false))))
	}
	
	/**
	 * Runs after the modelId initializer because it follows that line in the class body. If it
	 * were moved above it, initCodecs would register under 0. id is set only after registration.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
}
