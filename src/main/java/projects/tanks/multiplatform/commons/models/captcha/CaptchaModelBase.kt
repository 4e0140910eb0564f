/*
 * Receives captcha messages addressed to this client model and passes them to handlers that
 * subclasses implement. During construction it creates the outgoing CaptchaModelServer, registers
 * the CaptchaCC constructor codec under modelId, and fetches one codec for each incoming argument.
 * invoke then matches the method id, decodes that method's arguments from the buffer in a fixed
 * order, and calls captchaCorrect, captchaFailed or showCaptcha. The id property is backed by
 * idValue, which the init block sets to modelId.
 */
package projects.tanks.multiplatform.commons.models.captcha

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class CaptchaModelBase : Model<CaptchaCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	lateinit var _captchaCorrect_stateCodec: ICodec
	lateinit var _captchaFailed_newCaptchaCodec: ICodec
	lateinit var _captchaFailed_stateCodec: ICodec
	lateinit var _showCaptcha_captchaCodec: ICodec
	lateinit var _showCaptcha_stateCodec: ICodec
	lateinit var server: CaptchaModelServer
	var modelId: Long = 2108103923322474513
	val _captchaCorrectId: Long = 4998460206979194964
	val _captchaFailedId: Long = 756296912352966419
	val _showCaptchaId: Long = 6032454100111503495
	private var idValue: Long = 0

	/**
	 * This block runs after the property initializers declared above it, so modelId already holds
	 * its value when initCodecs registers it. If the block were moved above those declarations, 0
	 * would be registered, and idValue would afterwards be reset to 0.
	 */
	init {
		initCodecs()
		this.idValue = modelId
	}

	fun initCodecs() {
		this.server = CaptchaModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CaptchaCC::class, false)))
		_captchaCorrect_stateCodec = protocol.getCodec(EnumCodecInfo(CaptchaLocation::class, false))
		_captchaFailed_stateCodec = protocol.getCodec(EnumCodecInfo(CaptchaLocation::class, false))
		_captchaFailed_newCaptchaCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Byte::class, false), false))
		_showCaptcha_stateCodec = protocol.getCodec(EnumCodecInfo(CaptchaLocation::class, false))
		_showCaptcha_captchaCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Byte::class, false), false))
	}

	/**
	 * The state is decoded first, followed by the byte list for the two methods that carry one, so
	 * this order must match the order in which the arguments were written. An id that matches none
	 * of the three is ignored and the buffer is not read.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _captchaCorrectId) {
			val state: CaptchaLocation = (_captchaCorrect_stateCodec.decode(protocolBuffer) as CaptchaLocation)
			captchaCorrect(state)
		} else if (methodId == _captchaFailedId) {
			val state: CaptchaLocation = (_captchaFailed_stateCodec.decode(protocolBuffer) as CaptchaLocation)
			val newCaptcha: List<Byte> = (_captchaFailed_newCaptchaCodec.decode(protocolBuffer) as List<Byte>)
			captchaFailed(state, newCaptcha)
		} else if (methodId == _showCaptchaId) {
			val state: CaptchaLocation = (_showCaptcha_stateCodec.decode(protocolBuffer) as CaptchaLocation)
			val captcha: List<Byte> = (_showCaptcha_captchaCodec.decode(protocolBuffer) as List<Byte>)
			showCaptcha(state, captcha)
		}
	}

	override var id: Long
	    get() {
		return idValue
	}
	    set(id) {
		this.idValue = id
	}


	abstract fun captchaCorrect(state: CaptchaLocation)
	abstract fun captchaFailed(state: CaptchaLocation, newCaptcha: List<Byte>)
	abstract fun showCaptcha(state: CaptchaLocation, captcha: List<Byte>)

}
