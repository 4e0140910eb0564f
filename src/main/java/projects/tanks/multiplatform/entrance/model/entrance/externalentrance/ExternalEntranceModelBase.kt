/*
 * Receives this model's calls from the server. Construction registers a constructor codec for
 * ExternalEntranceCC under modelId and creates the ExternalEntranceModelServer used for outgoing
 * calls. invoke then maps each incoming method id to one of six argument-free abstract callbacks
 * that a subclass implements.
 */
package projects.tanks.multiplatform.entrance.model.entrance.externalentrance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ExternalEntranceModelBase : Model<ExternalEntranceCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	/**
	 * Assigned by initCodecs during base construction, so it is ready before any subclass code
	 * runs.
	 */
	lateinit var server: ExternalEntranceModelServer
	var modelId: Long = 466296741210741928L
	val _linkAlreadyExistsId: Long = 1892188241679946781L
	val _request2FaCodeId: Long = 4269970962008007272L
	val _validationFailedId: Long = 7316727561752705683L
	val _validationSuccessId: Long = 5457625541923578989L
	val _wrong2FaCodeId: Long = 4038740694554744010L
	val _wrongPasswordId: Long = 3926246134868871157L
	override var id: Long = 0

	fun initCodecs() {
		server = ExternalEntranceModelServer(this)
		modelRegistry.registerModelConstructorCodec(
			modelId,
			protocol.getCodec(TypeCodecInfo(ExternalEntranceCC::class, false))
		)
	}

	/**
	 * Ids are compared in turn, and an id that matches none is ignored. protocolBuffer is never
	 * read, since no callback takes arguments.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _linkAlreadyExistsId) {
			this.linkAlreadyExists()
		} else if (methodId == _request2FaCodeId) {
			this.request2FaCode()
		} else if (methodId == _validationFailedId) {
			this.validationFailed()
		} else if (methodId == _validationSuccessId) {
			this.validationSuccess()
		} else if (methodId == _wrong2FaCodeId) {
			this.wrong2FaCode()
		} else if (methodId == _wrongPasswordId) {
			this.wrongPassword()
		}
	}

	abstract fun linkAlreadyExists()
	abstract fun request2FaCode()
	abstract fun validationFailed()
	abstract fun validationSuccess()
	abstract fun wrong2FaCode()
	abstract fun wrongPassword()

	/**
	 * Kept below the property declarations because initializers run in textual order; if it were
	 * placed earlier, modelId would still read 0 here.
	 */
	init {
		this.initCodecs()
		this.id = modelId
	}
}
