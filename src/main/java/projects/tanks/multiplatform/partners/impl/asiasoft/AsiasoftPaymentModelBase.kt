/*
 * Abstract client model for Asiasoft payment that has no constructor data. Construction creates
 * its server sender and caches a Boolean codec. Incoming calls are matched by method id.
 * proceedToPayment takes no arguments. showAccountBalance reads an Int straight from the raw
 * buffer and then decodes a Boolean, in that fixed order, before handing both to the subclass.
 */
package projects.tanks.multiplatform.partners.impl.asiasoft

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class AsiasoftPaymentModelBase : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 5954511439249480596
	override var id = modelId

	public abstract fun proceedToPayment()
	public abstract fun showAccountBalance(amountInAtc: Int, enoughMoney: Boolean)



	public lateinit var server: AsiasoftPaymentModelServer

	init {
		initCodecs()
		this.id = modelId
	}

	public fun initCodecs() {
		server = AsiasoftPaymentModelServer(this)
		// Only the Boolean argument gets a codec, because the Int for showAccountBalance is read
		// directly from the buffer.
		_showAccountBalance_enoughMoneyCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	public val _proceedToPaymentId: Long = 3824640264557354342

	private lateinit var _showAccountBalance_enoughMoneyCodec: ICodec
	public val _showAccountBalanceId: Long = 3051414228463582581

	// Dispatches an incoming server call to the matching client method.
	override operator  fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _proceedToPaymentId) {
			proceedToPayment()
		}
		if (methodId == _showAccountBalanceId) {
			// Kotlin evaluates arguments left to right, so amountInAtc is read before enoughMoney.
			// Swapping these reads would misinterpret the bytes.
			showAccountBalance(protocolBuffer.buffer.readInt(), _showAccountBalance_enoughMoneyCodec.decode(protocolBuffer) as Boolean)
		}
	}
}
