/*
 * Receives one server call, receivePaymentTransaction, and passes its decoded string argument to a
 * subclass. The init block fixes the method id, builds the server sender and gets a non-nullable
 * String codec from the protocol service. invoke then matches an incoming methodId against that
 * id, decodes one String from the buffer and calls the abstract handler.
 */
package projects.tanks.multiplatform.partners.impl.vkontakte

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Model: 4218679919655250898 by package: projects.tanks.multiplatform.partners.impl.vkontakte
 */


abstract class VkontaktePaymentModelBase : Model<Unit>() {
    /**
     * Compared with methodId in invoke. It is set in init before initCodecs runs.
     */
    val _receivePaymentTransactionId: Long
    lateinit var _receivePaymentTransaction_transactionIdCodec: ICodec
    lateinit var server: VkontaktePaymentModelServer

    abstract fun receivePaymentTransaction(transactionId: String)

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    var modelId: Long = 4218679919655250898L
    override var id: Long = 0L

    init {
        _receivePaymentTransactionId = 3350741728813458072L
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = VkontaktePaymentModelServer(this)
        // The false flag asks for a non-nullable String, so the decoded value is cast straight to
        // String.
        _receivePaymentTransaction_transactionIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    /**
     * A methodId other than _receivePaymentTransactionId matches no branch, so the buffer is left
     * unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _receivePaymentTransactionId -> {
                val _receivePaymentTransaction_transactionIdValue =
                        _receivePaymentTransaction_transactionIdCodec.decode(protocolBuffer) as String
                receivePaymentTransaction(_receivePaymentTransaction_transactionIdValue)
            }
        }
    }
}
