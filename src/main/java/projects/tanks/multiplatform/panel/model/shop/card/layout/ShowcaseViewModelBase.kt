/*
 * Client-side base for the showcase view model: construction builds the server stub, registers a
 * ShowcaseViewCC codec as the constructor codec for modelId, and keeps a second codec for view
 * changes. invoke decodes a ShowcaseViewCC from the buffer and hands it to the subclass's
 * onViewChanged.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShowcaseViewModelBase : Model<ShowcaseViewCC>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private var modelId : Long = 5817682208733860186L
	val _onViewChangedId : Long = 1307561284172016673L
	lateinit var _onViewChanged_viewCodec : ICodec
	lateinit var server : ShowcaseViewModelServer
	private var currentId : Long
	/**
	 * initCodecs needs the protocol and modelRegistry services to resolve during construction;
	 * currentId is set only afterwards.
	 */
	init {
		initCodecs()
		currentId = modelId
	}
	fun initCodecs() {
		server = ShowcaseViewModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShowcaseViewCC::class, false)))
		_onViewChanged_viewCodec = protocol.getCodec(TypeCodecInfo(ShowcaseViewCC::class, false))
	}
	/**
	 * Any other method id is ignored and the buffer is left unread.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _onViewChangedId) {
			val view = _onViewChanged_viewCodec.decode(protocolBuffer) as ShowcaseViewCC
			onViewChanged(view)
		}
	}
	/**
	 * Starts as modelId; setting it changes only currentId, not the id already used for codec
	 * registration.
	 */
	override var id: Long
	    get() = currentId
	    set(id) {
		currentId = id
	}
	abstract fun onViewChanged(view: ShowcaseViewCC)
}
