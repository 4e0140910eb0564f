/*
 * Base model tied to HullSmokeCC. On construction it builds a HullSmokeModelServer around itself
 * and registers the codec that the protocol service returns for HullSmokeCC under modelId. It then
 * copies modelId into id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class HullSmokeModelBase: Model<HullSmokeCC>() {
	lateinit var server: HullSmokeModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	
	var modelId: Long = 6641568549549264883
	override var id: Long = 0
	
	override operator fun invoke(methodId: Long,  protocolBuffer: ProtocolBuffer) {
	
	}
	
	fun initCodecs() {
		server = HullSmokeModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(modelId, (protocol.getCodec(TypeCodecInfo(HullSmokeCC::class, false))))
	}
	
	/**
	 * Must stay below the modelId initializer, because initializers run in textual order. If it
	 * ran first, the codec would be registered under 0.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
}
