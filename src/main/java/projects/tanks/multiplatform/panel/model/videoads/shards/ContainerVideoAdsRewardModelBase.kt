/*
 * Client model base that decodes the single incoming availableThrough call and hands its value to
 * the abstract hook. Construction creates the server stub and registers the
 * ContainerVideoAdsRewardCC constructor codec under modelId. It also looks up the argument codec,
 * which invoke needs before it can decode anything.
 */
package projects.tanks.multiplatform.panel.model.videoads.shards

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ContainerVideoAdsRewardModelBase() : Model<ContainerVideoAdsRewardCC>() {
	var modelId: Long = 711419815195550459

	val _availableThroughId: Long = 541741996890800746

	lateinit var _availableThrough_throughMillisCodec: ICodec

	lateinit var server: ContainerVideoAdsRewardModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	override var id: Long = 0

	init {
		initCodecs()
		id = modelId
	}

	abstract fun availableThrough(throughMillis: Long?)

	fun initCodecs() {
		server = ContainerVideoAdsRewardModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerVideoAdsRewardCC::class, false)))
		_availableThrough_throughMillisCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _availableThroughId) {
			// Reads one nullable Long from the buffer, and the cast to Long? lets a decoded null
			// pass through. Any other methodId leaves the buffer unread.
			val throughMillis = _availableThrough_throughMillisCodec.decode(protocolBuffer)
			availableThrough(throughMillis as Long?)
		}
	}

}
