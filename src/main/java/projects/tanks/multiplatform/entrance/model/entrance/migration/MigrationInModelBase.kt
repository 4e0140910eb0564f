/*
 * Receives three server-to-client calls and routes each one to an abstract handler that a subclass
 * implements. invoke matches the incoming method id against three fixed ids. For two of those
 * calls it decodes one String argument with a codec fetched in initCodecs and passes it to the
 * handler; the third call takes no argument. The constructor builds the server proxy and the
 * codecs before any call can be dispatched.
 */
package projects.tanks.multiplatform.entrance.model.entrance.migration

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MigrationInModelBase: Model<Unit>() {

	private val protocol by ServiceDelegate<IProtocol>()
	private val modelRegistry by ServiceDelegate<ModelRegistry>()

	lateinit var server:MigrationInModelServer

	lateinit var _requestForPassword_oldUidCodec: ICodec
	lateinit var _requestForUidAndPassword_oldUidCodec: ICodec

	var modelId = 2404946944681207165
		
	val _requestForPasswordId = 3727106644143374387
	val _requestForUidAndPasswordId = 8726842458026736340
	val _useCommonEntranceId = 2301046581709976784

	override var id: Long = 0

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// An id that matches none of the three branches is ignored without error.
		when (methodId) {
			_requestForPasswordId -> requestForPassword(_requestForPassword_oldUidCodec.decode(protocolBuffer) as String)
			_requestForUidAndPasswordId -> requestForUidAndPassword(_requestForUidAndPassword_oldUidCodec.decode(protocolBuffer) as String)
			_useCommonEntranceId -> useCommonEntrance()
		}
	}

	abstract fun requestForPassword(oldUid: String)
	abstract fun requestForUidAndPassword(oldUid: String)
	abstract fun useCommonEntrance()

	init {
		initCodecs()
		// This block sits after the declaration of id, so modelId overwrites id's 0 initializer.
		id = modelId
	}

	
	
	/**
	 * This runs from init while the base constructor is still running, before any subclass
	 * property is initialised. It reads protocol, which is declared above the init block.
	 */
	fun initCodecs() {
		server = MigrationInModelServer(this)
		_requestForPassword_oldUidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_requestForUidAndPassword_oldUidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		
	}
}
