/*
 * Client side of the drone sound-effects model. Construction registers the DroneSFXCC codec under
 * modelId and copies modelId into id. The model accepts no incoming method calls.
 */
package projects.tanks.multiplatform.battlefield.models.drone

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class DroneSFXModelBase : Model<DroneSFXCC>() {
	
	private val protocolDelegate:ServiceDelegate<IProtocol> = ServiceDelegate(IProtocol::class, null)
	private val protocol: IProtocol by protocolDelegate
	
	private val modelRegistryDelegate:ServiceDelegate<ModelRegistry> = ServiceDelegate(ModelRegistry::class, null)
	private val modelRegistry: ModelRegistry by modelRegistryDelegate
	
	public lateinit var server: DroneSFXModelServer
	
	private var modelId:Long = 10986898808077888L
	
	override var id:Long = 0
	
	
	
	/**
	 * Runs after the delegates and the id initializer because Kotlin initializes in textual order.
	 * Otherwise id would end up 0.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	public fun initCodecs() {
		server = DroneSFXModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(
			modelId, protocol.getCodec(TypeCodecInfo(DroneSFXCC::class, false))
		)
		
	}
	
	/**
	 * Ignores every method id and never reads the buffer.
	 */
	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
	}
	
}
