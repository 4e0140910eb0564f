/*
 * Client-side base for the hopper ultimate model. Construction creates the server proxy, registers
 * a constructor codec for HopperUltimateCC under modelId, and then copies modelId into id.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class HopperUltimateModelBase: Model<HopperUltimateCC>() {

	private val protocol: IProtocol by ServiceDelegate() 

	private val modelRegistry: ModelRegistry by ServiceDelegate() 

	lateinit var server: HopperUltimateModelServer

	open var modelId: Long = 6668012086939621459L

	val _showUltimateUsedId: Long = 8452151303656506419L

	override var id: Long = 0L

	init{
		initCodecs()

		id = modelId
	}
			
	fun initCodecs() {
		server = HopperUltimateModelServer(this)
			
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(HopperUltimateCC::class, false)))
						
	}
	
	/**
	 * The buffer is never read here, because showUltimateUsed takes no arguments. Unknown ids are
	 * ignored.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_showUltimateUsedId -> {
				showUltimateUsed()
			}
		}
	}

	/** Methods */
	abstract fun showUltimateUsed(): Unit

}
