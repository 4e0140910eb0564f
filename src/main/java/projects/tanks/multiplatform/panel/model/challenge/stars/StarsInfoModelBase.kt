/*
 * Dispatches incoming method calls by numeric id to an abstract star handler, decoding a
 * StarsInfoCC payload first. Construction runs initCodecs, which builds the server wrapper,
 * registers the constructor codec under modelId and caches the setStars codec. It then copies
 * modelId into id.
 */
package projects.tanks.multiplatform.panel.model.challenge.stars

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class StarsInfoModelBase : Model<StarsInfoCC>() {
	override var id: Long = 0
	lateinit var server: StarsInfoModelServer
	var modelId = 8677996546985988365L
	val _setStarsId: Long = 4914158023711825639L
	private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private val protocol by ServiceDelegate(IProtocol::class, null)
	override fun invoke(
		methodId: Long,
		protocolBuffer: ProtocolBuffer
	) {
		// Any other method id matches no branch and is ignored.
		when(methodId) {
			_setStarsId -> {
				// Uses the codec cached by initCodecs, so that call must have run before any
				// dispatch.
				val newStars = protocolBuffer.let { _setStars_starsCodec.decode(it) as StarsInfoCC }
				setStars(newStars)
			}
		}
	}
	
	fun initCodecs() {
		server = StarsInfoModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StarsInfoCC::class, false)))
		_setStars_starsCodec = protocol.getCodec(TypeCodecInfo(StarsInfoCC::class, false))
	}
	
	abstract fun setStars(stars: StarsInfoCC)
	
	lateinit var _setStars_starsCodec: ICodec
	
	init {
		initCodecs()
		id = modelId
	}
}
