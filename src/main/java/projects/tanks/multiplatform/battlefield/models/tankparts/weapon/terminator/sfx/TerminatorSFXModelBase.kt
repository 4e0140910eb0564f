/*
 * A model typed by TerminatorSFXCC. On construction it builds its server helper, registers a
 * TerminatorSFXCC constructor codec under a fixed model id, and adopts that id as its own.
 * Incoming method calls are ignored.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TerminatorSFXModelBase : Model<TerminatorSFXCC>() {
	
	lateinit var server: TerminatorSFXModelServer
	override var id: Long = 0
	
	
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private var modelId: Long = 6210980129845088505L
	
	
	/**
	 * This block runs after the property initializers above it, so modelId and the delegates are
	 * already set when initCodecs uses them.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	fun initCodecs() {
		server = TerminatorSFXModelServer(this)
		modelRegistry.registerModelConstructorCodec(
		    modelId,
		    protocol.getCodec(TypeCodecInfo(TerminatorSFXCC::class, false))
		)
	}
	
	/**
	 * No method id is handled, so every incoming call is dropped.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		
	}
	
}
