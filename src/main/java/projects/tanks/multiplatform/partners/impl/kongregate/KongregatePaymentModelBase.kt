/*
 * Abstract client model with one incoming method. invoke compares the method id against a fixed
 * constant, decodes one String from the buffer with a codec, and passes it to the subclass's
 * receivePaymentTransaction. Building the object runs initCodecs first, which creates the server
 * object and fetches the String codec. It then copies modelId into id, which starts at 0.
 */
package projects.tanks.multiplatform.partners.impl.kongregate

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KongregatePaymentModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private lateinit  var _receivePaymentTransaction_transactionIdCodec: ICodec
    lateinit  var server: KongregatePaymentModelServer

    private var modelId: Long = 5222549327263403316L
    /**
     * The only method id that invoke acts on.
     */
    val _receivePaymentTransactionId: Long = 3805270510146330030L
    override var id: Long = 0

    init {
        initCodecs()

id = this.modelId

    }

    fun initCodecs() {

server = KongregatePaymentModelServer(this)
        // This codec must be set before invoke decodes anything. Because init calls initCodecs,
        // that holds once construction ends.
        _receivePaymentTransaction_transactionIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A call with any other id falls through without reading the buffer or calling the
        // subclass.
        if (methodId == _receivePaymentTransactionId) {
            receivePaymentTransaction(_receivePaymentTransaction_transactionIdCodec.decode(protocolBuffer) as String)
            return
        }
    }

    /**
     * Subclasses receive the decoded String here.
     */
    abstract fun receivePaymentTransaction(transactionId: String)

}
