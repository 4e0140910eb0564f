/*
 * Client side of Facebook payments: invoke checks the incoming method id against
 * _receivePaymentTransactionId, decodes a shop item id and a transaction id from the buffer, and
 * hands them to the subclass through receivePaymentTransaction. initCodecs, run from init, creates
 * the paired FacebookPaymentModelServer and fetches the String codec that decoding needs.
 */
package projects.tanks.multiplatform.partners.impl.facebook.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FacebookPaymentModelBase : Model<Unit>() {

    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    lateinit var _receivePaymentTransaction_transactionIdCodec: ICodec
    lateinit var server: FacebookPaymentModelServer
    var modelId:Long = 3000206000964343740L
    val _receivePaymentTransactionId:Long = 45497331805402934L
    override var id = 0L
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = FacebookPaymentModelServer(this)
        _receivePaymentTransaction_transactionIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id falls through with its data left unread.
        when(methodId) {
            _receivePaymentTransactionId -> {
                // Fields are read in wire order: first the shop item id as a raw long taken
                // straight from the underlying buffer, then the transaction id through the codec.
                val shopItemId = protocolBuffer.buffer.readLong()
                val transactionId = _receivePaymentTransaction_transactionIdCodec.decode(protocolBuffer) as String
                receivePaymentTransaction(shopItemId, transactionId)
            }
        }
    }

    abstract fun receivePaymentTransaction(shopItemId:Long, transactionId:String)
}
