/*
 * Decodes the payment-transaction call that arrives for this model and hands its three string
 * arguments to a subclass. Construction first builds the server counterpart and three String
 * codecs, then sets id. invoke matches the incoming method id, reads the arguments from the buffer
 * in a fixed order and then calls the abstract receivePaymentTransaction.
 */
package projects.tanks.multiplatform.partners.impl.odnoklassniki.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class OdnoklassnikiPaymentModelBase : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	lateinit var server: OdnoklassnikiPaymentModelServer

	public override var id: Long = 0L

	private var modelId: Long = 5471205424581776342L

	val _receivePaymentTransactionId: Long = 3440301667978659856L

	internal lateinit var _receivePaymentTransaction_shopOrderIdCodec: ICodec

	internal lateinit var _receivePaymentTransaction_descriptionCodec: ICodec

	internal lateinit var _receivePaymentTransaction_priceCodec: ICodec

	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = OdnoklassnikiPaymentModelServer(this)
		_receivePaymentTransaction_shopOrderIdCodec =
				protocol.getCodec(TypeCodecInfo(String::class,  false))
		_receivePaymentTransaction_descriptionCodec =
				protocol.getCodec(TypeCodecInfo(String::class,  false))
		_receivePaymentTransaction_priceCodec =
				protocol.getCodec(TypeCodecInfo(String::class,  false))
	}

	/**
	 * A method id other than the payment-transaction id matches no branch, so nothing is read from
	 * the buffer.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when(methodId) {
			_receivePaymentTransactionId -> {
				// Decoding must stay in this order: shop order id, then description, then price.
				// Each decode consumes the next value from the same buffer, so reordering would
				// hand values to the wrong parameters.
				val shopOrderId = _receivePaymentTransaction_shopOrderIdCodec.decode(protocolBuffer) as String
				val description = _receivePaymentTransaction_descriptionCodec.decode(protocolBuffer) as String
				val price = _receivePaymentTransaction_priceCodec.decode(protocolBuffer) as String
				receivePaymentTransaction(shopOrderId, description, price)
			}
		}
	}

	/**
	 * Subclasses receive the price as a String, exactly as decoded, with no numeric parsing here.
	 */
	abstract fun receivePaymentTransaction(
		shopOrderId: String,
		description: String,
		price: String
	)
}
