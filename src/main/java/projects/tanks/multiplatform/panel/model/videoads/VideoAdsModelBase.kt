/*
 * Client model base that routes two argument-less incoming calls to the abstract disable and
 * enable hooks. Construction builds the outgoing server stub and registers the VideoAdsModelCC
 * constructor codec under modelId before copying modelId into id.
 */
package projects.tanks.multiplatform.panel.model.videoads

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class VideoAdsModelBase() : Model<VideoAdsModelCC>() {
	var modelId: Long = 7415670147918689340

	val _disableId: Long = 6252272674900979785
	val _enableId: Long = 2581911257055649068

	lateinit var server: VideoAdsModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	override var id: Long = 0

	/**
	 * This must stay below the declarations above it, because their initializers run first in
	 * source order and registration needs modelId and the services.
	 */
	init {
		initCodecs()
		id = modelId
	}

	abstract fun disable()

	abstract fun enable()

	fun initCodecs() {
		server = VideoAdsModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(VideoAdsModelCC::class, false)))
	}

	/**
	 * The buffer is not read for either call, and an unmatched methodId does nothing.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _disableId) {
			disable()
		}
		else if (methodId == _enableId) {
			enable()
		}
	}
}
