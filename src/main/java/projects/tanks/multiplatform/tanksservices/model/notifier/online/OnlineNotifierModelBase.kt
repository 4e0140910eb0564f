/*
 * Client-side model with one incoming method. invoke decodes a list of online notifier records
 * with the list codec and passes it to the abstract setOnline. Construction creates the codec and
 * the server object, then copies modelId into currentId, which the id property reads and writes.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.online

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class OnlineNotifierModelBase() : Model<Unit>() {

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	/**
	 * This is set by initCodecs from the init block, before any invoke can run.
	 */
	lateinit var _setOnline_usersCodec : ICodec

	lateinit var server : OnlineNotifierModelServer

	var modelId = 2009560714711279199
	val _setOnlineId = 7795510382230390111
	private var currentId : Long = 0

	init {
		initCodecs()
		currentId = modelId
	}

	fun initCodecs() {
		server = OnlineNotifierModelServer(this)

		_setOnline_usersCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(OnlineNotifierData::class, false), false))
	}

	/**
	 * Any method id other than _setOnlineId is ignored, and the buffer is left unread.
	 */
	override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
		when (methodId) {
			_setOnlineId -> setOnline(_setOnline_usersCodec.decode(protocolBuffer) as List<OnlineNotifierData>)
		}
	}

	override var id: Long
	    get() {
		return currentId
	}
	    set(id) {
		currentId = id
	}


	abstract fun setOnline(users : List<OnlineNotifierData>)

}
