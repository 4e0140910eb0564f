/*
 * Receives purchase-tracking calls from the server and hands them to a subclass. Construction
 * creates the server proxy, registers the UserActionsLoggerCC codec under the model id, and
 * fetches one string codec per string argument. invoke then matches the incoming method id and
 * decodes that method's arguments from the buffer.
 */
package projects.tanks.multiplatform.tanksservices.model.logging

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UserActionsLoggerModelBase:  Model<UserActionsLoggerCC>() {
	abstract fun trackPurchase(currency: String, amount: Double, productId: Long, category: String, transactionId: String)
	abstract fun trackPurchaseForGameCurrency(currency: String, amount: Int, productId: Long, source: String)
	private lateinit var  _trackPurchase_currencyCodec: ICodec
	private lateinit var  _trackPurchase_categoryCodec: ICodec
	private lateinit var  _trackPurchase_transactionIdCodec: ICodec
	private lateinit var  _trackPurchaseForGameCurrency_currencyCodec: ICodec
	private lateinit var  _trackPurchaseForGameCurrency_sourceCodec: ICodec
	lateinit  var server:UserActionsLoggerModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private  var modelId = 1850509145998626828L
	val _trackPurchaseId = 6025940417100022717L
	val _trackPurchaseForGameCurrencyId = 5848693330284271305L
	override var id: Long = 0L
	/**
	 * initCodecs fills the lateinit codecs, so it must run before invoke. It reads modelId, which
	 * is declared above and so is already set.
	 */
	init {
		initCodecs()
		this.id = modelId
	}
	
	fun initCodecs() {
		server = UserActionsLoggerModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserActionsLoggerCC::class, false)))
		_trackPurchase_currencyCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_trackPurchase_categoryCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_trackPurchase_transactionIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_trackPurchaseForGameCurrency_currencyCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_trackPurchaseForGameCurrency_sourceCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	}
	
	/**
	 * An unknown methodId is ignored, and nothing is read from the buffer.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _trackPurchaseId) {
			// Arguments are evaluated left to right, so the wire order is currency, double amount,
			// long productId, category, then transactionId. Reordering them would misread the
			// buffer.
			trackPurchase(_trackPurchase_currencyCodec.decode(protocolBuffer) as String, protocolBuffer.buffer.readDouble(), protocolBuffer.buffer.readLong(), _trackPurchase_categoryCodec.decode(protocolBuffer) as String, _trackPurchase_transactionIdCodec.decode(protocolBuffer) as String)
			return
		}
		if (methodId == _trackPurchaseForGameCurrencyId) {
			// The same order rule applies here: currency string, int amount, long productId, then
			// source string.
			trackPurchaseForGameCurrency(_trackPurchaseForGameCurrency_currencyCodec.decode(protocolBuffer) as String, protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readLong(), _trackPurchaseForGameCurrency_sourceCodec.decode(protocolBuffer) as String)
		}
	}
	
}
