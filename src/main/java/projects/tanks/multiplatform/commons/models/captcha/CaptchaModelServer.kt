/*
 * Sends captcha requests from the client on behalf of the current object. Each method encodes its
 * arguments into one reused protocolBuffer. It then wraps the buffer in a SpaceCommand addressed
 * by the current object's id and the method id, flips the buffer, sends the command through that
 * object's space, and clears the buffer for the next call.
 */
package projects.tanks.multiplatform.commons.models.captcha

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class CaptchaModelServer(var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	val _checkCaptchaId: Long = 3312562673813486434
	val _getNewCaptchaId: Long = 7369561336714029596
	/**
	 * Reused by both methods; every send ends with clear, so each call starts encoding into an
	 * emptied buffer.
	 */
	var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
	lateinit var _checkCaptcha_answerCodec: ICodec
	lateinit var _checkCaptcha_locationCodec: ICodec
	lateinit var _getNewCaptcha_locationCodec: ICodec

	init {
		_checkCaptcha_locationCodec = protocol.getCodec(EnumCodecInfo(CaptchaLocation::class, false))
		_checkCaptcha_answerCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_getNewCaptcha_locationCodec = protocol.getCodec(EnumCodecInfo(CaptchaLocation::class, false))
	}

	/**
	 * The location is written before the answer, which fixes their layout in the buffer.
	 */
	fun checkCaptcha(location: CaptchaLocation, answer: String) {
		_checkCaptcha_locationCodec.encode(protocolBuffer, location)
		_checkCaptcha_answerCodec.encode(protocolBuffer, answer)
		val command = SpaceCommand(Model.getCurrentObject().id, _checkCaptchaId, protocolBuffer)
		val space: ISpace = Model.getCurrentObject().space
		// The flip comes after all encoding and before sending, and clear runs only after
		// sendCommand returns, because the command holds this same buffer.
		protocolBuffer.flip()
		(space.commandSender).sendCommand(command)
		protocolBuffer.clear()
	}

	fun getNewCaptcha(location: CaptchaLocation) {
		_getNewCaptcha_locationCodec.encode(protocolBuffer, location)
		val command = SpaceCommand(Model.getCurrentObject().id, _getNewCaptchaId, protocolBuffer)
		val space: ISpace = Model.getCurrentObject().space
		protocolBuffer.flip()
		(space.commandSender).sendCommand(command)
		protocolBuffer.clear()
	}

}
