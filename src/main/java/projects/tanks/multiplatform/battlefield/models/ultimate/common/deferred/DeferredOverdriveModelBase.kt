/*
 * Routes the two incoming calls of the deferred overdrive model, scheduled and interrupted, to
 * abstract handlers that a subclass implements. Neither call reads arguments from the buffer. The
 * init block, which runs after the fields above it, creates the DeferredOverdriveModelServer,
 * registers the DeferredOverdriveCC codec under modelId and sets id to modelId.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.common.deferred

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DeferredOverdriveModelBase : Model<DeferredOverdriveCC>() {

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)


	var modelId : Long = 2660691061343351669
	lateinit var server : DeferredOverdriveModelServer

	val _onOverdriveInterruptedId : Long = 6444205301512438901L

	val _onOverdriveScheduledId : Long = 89262871869978720L

	override var id : Long = 0

	fun initCodecs() {
		server = DeferredOverdriveModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(
			modelId,
			protocol.getCodec(TypeCodecInfo(DeferredOverdriveCC::class, false))
		)
	}



	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Any other method id falls through the when and is ignored.
		when (methodId) {_onOverdriveInterruptedId -> onOverdriveInterrupted()
_onOverdriveScheduledId -> onOverdriveScheduled()
		}
	}

	abstract fun onOverdriveInterrupted()

	abstract fun onOverdriveScheduled()

	init {
		initCodecs()
		id = modelId
	}
}
