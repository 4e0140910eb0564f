/*
 * Passes incoming calls for the Viking ultimate effect to the abstract effectActivated and
 * effectDeactivated handlers that a subclass implements. During construction it creates the server
 * helper and registers the VikingUltimateCC constructor codec under modelId. Neither call takes
 * arguments, so no argument codecs are fetched and invoke reads nothing from the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

// Abstract class with common model logic and communication methods.
abstract class VikingUltimateModelBase : Model<VikingUltimateCC>() {

	lateinit var server: VikingUltimateModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	var modelId: Long = 7551602984488625261L

	override var id: Long = 0

	/**
	 * modelId must be initialized above this block because initCodecs reads it during
	 * construction.
	 */
	init {
		initCodecs()
		id = modelId
	}

	val _effectActivatedId = 8914117039835924034L
	val _effectDeactivatedId = 7174729688535406819L

	fun initCodecs() {
		server = VikingUltimateModelServer(this)

		protocol.apply {
			modelRegistry.registerModelConstructorCodec(modelId, getCodec(TypeCodecInfo(VikingUltimateCC::class, false)))

		}
	}

	/**
	 * An id that matches neither constant has no effect.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when(methodId) {
			_effectActivatedId -> {
				effectActivated()
			}
			_effectDeactivatedId -> {
				effectDeactivated()
			}
		}
	}

	abstract fun effectActivated()
	abstract fun effectDeactivated()
}
