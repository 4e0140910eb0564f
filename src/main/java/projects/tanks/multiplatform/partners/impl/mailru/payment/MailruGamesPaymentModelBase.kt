/*
 * Decodes incoming calls for one payment method and hands them to a subclass. invoke matches the
 * method id, reads an order id, a price and a description in that fixed order, and passes them to
 * receivePaymentTransaction. Construction builds the paired server object and both string codecs
 * before the fixed model id replaces the default 0.
 */
package projects.tanks.multiplatform.partners.impl.mailru.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MailruGamesPaymentModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  public lateinit var server: MailruGamesPaymentModelServer

  override var id: Long = 0L

  private var modelId: Long = 2525951860593581109L

  val _receivePaymentTransactionId: Long = 1797346564345873765L

  private lateinit var _receivePaymentTransaction_orderIdCodec: ICodec

  private lateinit var _receivePaymentTransaction_descriptionCodec: ICodec

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = MailruGamesPaymentModelServer(this)
    _receivePaymentTransaction_orderIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    _receivePaymentTransaction_descriptionCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  abstract fun receivePaymentTransaction(orderId: String, price: Double, description: String)

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Any other method id is ignored and the buffer is left unread.
    when (methodId) {
      _receivePaymentTransactionId -> {
        val orderIdCodecDecoded = _receivePaymentTransaction_orderIdCodec.decode(protocolBuffer)

        val orderId = orderIdCodecDecoded as String

        // The price has no codec and is read straight from the buffer between the two strings, so
        // changing the order of these reads would shift every later field.
        val price = protocolBuffer.buffer.readDouble()

        val descriptionCodecDecoded = _receivePaymentTransaction_descriptionCodec.decode(protocolBuffer)

        val description = descriptionCodecDecoded as String

        receivePaymentTransaction(orderId, price, description)
      }
    }
  }
}
