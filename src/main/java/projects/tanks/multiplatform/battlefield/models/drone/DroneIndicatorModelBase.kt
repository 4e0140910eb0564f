/*
 * Client side of the drone indicator model, with DroneIndicatorCC as its constructor data.
 * Construction registers that codec under modelId and sets id. invoke then maps three incoming
 * method ids to the abstract notReady, ready and reload handlers that a subclass supplies. Only
 * reload reads a payload from the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.drone

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class DroneIndicatorModelBase : Model<DroneIndicatorCC>() {
	
	private val protocolDelegate:ServiceDelegate<IProtocol> = ServiceDelegate(IProtocol::class, null)
	private val protocol: IProtocol by protocolDelegate
	
	private val modelRegistryDelegate:ServiceDelegate<ModelRegistry> = ServiceDelegate(ModelRegistry::class, null)
	private val modelRegistry: ModelRegistry by modelRegistryDelegate
	
	public lateinit var server: DroneIndicatorModelServer
	
	private var modelId:Long = 8316165996190533130L
	
	public val _notReadyId:Long = 7194412814882163035L
	public val _readyId:Long = 8274817676081330504L
	public val _reloadId:Long = 1735069073412814628L
	override var id:Long = 0
	
	
	
	/**
	 * Must stay below the delegate and id declarations: initializers run in textual order, so an
	 * id initializer placed later would overwrite modelId with 0.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	public fun initCodecs() {
		server = DroneIndicatorModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(
			modelId, protocol.getCodec(TypeCodecInfo(DroneIndicatorCC::class, false))
		)
		
	}
	
	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
		if (methodId == _notReadyId) {
			notReady()
			return
		}
		if (methodId == _readyId) {
			ready()
			return
		}
		if (methodId == _reloadId) {
			// Reads the int directly from the underlying buffer rather than through a codec, so
			// nothing is fetched for it in initCodecs.
			val durationMs:Int = protocolBuffer.buffer.readInt()
			reload(durationMs)
			return
		}
	}
	
	public abstract fun notReady()
	public abstract fun ready()
	public abstract fun reload(durationMs:Int)
	
}
