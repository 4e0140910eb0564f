/*
 * Receives matchmaking notifications and passes them on to handlers that a subclass implements.
 * Construction runs initCodecs, which creates the server-side sender and fetches the mode codec,
 * and then copies modelId into id. invoke compares each incoming method id with three constants.
 * For the success notification it reads the arguments from the buffer in a fixed order before
 * calling the handler.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.notify

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

abstract class MatchmakingNotifyModelBase() : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	lateinit var _userRegistrationSuccessful_modeCodec: ICodec
	lateinit var server: MatchmakingNotifyModelServer
	var modelId: Long = 7164185146287630122
	val _registrationCancelledId: Long = 5550250572696857863
	val _registrationTimeoutId: Long = 3998411033492045559
	val _userRegistrationSuccessfulId: Long = 7327528217276507107
	override var id: Long = 0
	/**
	 * initCodecs has to run during construction because invoke reads the lateinit codec and an
	 * uninitialised lateinit property throws.
	 */
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = MatchmakingNotifyModelServer(this)
		_userRegistrationSuccessful_modeCodec = protocol.getCodec(EnumCodecInfo(MatchmakingMode::class, false))
	}

	/**
	 * A method id that matches none of the three constants is ignored, and nothing is read from
	 * the buffer.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _registrationCancelledId) {
			registrationCancelled()
		} else if (methodId == _registrationTimeoutId) {
			registrationTimeout()
		} else if (methodId == _userRegistrationSuccessfulId) {
			// The int is read before the enum is decoded from the same buffer, so changing this
			// order would misalign the two fields.
			val avgWaitTimeInSeconds = protocolBuffer.buffer.readInt()
			val mode = _userRegistrationSuccessful_modeCodec.decode(protocolBuffer) as MatchmakingMode
			userRegistrationSuccessful(avgWaitTimeInSeconds, mode)
		}
	}

	abstract fun registrationCancelled()

	abstract fun registrationTimeout()

	abstract fun userRegistrationSuccessful(avgWaitTimeInSeconds: Int, mode: MatchmakingMode)
}
