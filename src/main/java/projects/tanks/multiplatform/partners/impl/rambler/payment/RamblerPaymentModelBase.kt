/*
 * Client model that takes one incoming call carrying a payment transaction id and passes it to a
 * subclass. Construction builds the server object and a String codec before copying modelId into
 * id. invoke then decodes the id with that codec and calls receivePaymentTransaction.
 */
package projects.tanks.multiplatform.partners.impl.rambler.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open abstract class RamblerPaymentModelBase : Model<Unit>() {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  public var modelId: Long = 3107606450047808838L

  public val _receivePaymentTransactionId: Long = 203810578658438540L

  private lateinit var _receivePaymentTransaction_transactionIdCodec: ICodec

  public override var id: Long = 0L

  lateinit var server: RamblerPaymentModelServer

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = RamblerPaymentModelServer(this)
    // Must be set here, before any invoke, because invoke decodes the transaction id with it.
    _receivePaymentTransaction_transactionIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  open override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      // Any other method id falls through to the empty branch, and its payload is left undecoded.
      _receivePaymentTransactionId -> {
        val transactionId: String = _receivePaymentTransaction_transactionIdCodec.decode(protocolBuffer) as String
        receivePaymentTransaction(transactionId)
      }
      else -> {
      }
    }
  }

  public abstract fun receivePaymentTransaction(transactionId: String)

}
