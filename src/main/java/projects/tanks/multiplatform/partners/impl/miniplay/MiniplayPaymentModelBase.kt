/*
 * Decodes one incoming payment-data call and forwards it to a subclass. invoke matches the method
 * id, reads a price, a description, an order id and a sign in that order, and passes them to
 * receivePaymentData. initCodecs runs from init and creates the paired server object and the three
 * string codecs before the fixed model id replaces the default 0.
 */
package projects.tanks.multiplatform.partners.impl.miniplay

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MiniplayPaymentModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  public lateinit var server: MiniplayPaymentModelServer

  override var id: Long = 0L

  private var modelId: Long = 3964217358494692724L

  val _receivePaymentDataId: Long = 8475203556724821258L

  private lateinit var _receivePaymentData_signCodec: ICodec

  private lateinit var _receivePaymentData_orderIdCodec: ICodec

  private lateinit var _receivePaymentData_descriptionCodec: ICodec

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = MiniplayPaymentModelServer(this)
    _receivePaymentData_descriptionCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    _receivePaymentData_orderIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    _receivePaymentData_signCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  abstract fun receivePaymentData(price: Int, description: String, orderId: String, sign: String)

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Ids other than the payment-data id are ignored without touching the buffer.
    when (methodId) {
      _receivePaymentDataId -> {
        // The price is a raw Int read directly from the buffer ahead of the three codec-decoded
        // strings. The reads must follow this wire order, not the order in which the codec fields
        // are declared or assigned.
        val price = protocolBuffer.buffer.readInt()

        val descriptionCodecDecoded = _receivePaymentData_descriptionCodec.decode(protocolBuffer)

        val description = descriptionCodecDecoded as String

        val orderIdCodecDecoded = _receivePaymentData_orderIdCodec.decode(protocolBuffer)

        val orderId = orderIdCodecDecoded as String

        val signCodecDecoded = _receivePaymentData_signCodec.decode(protocolBuffer)

        val sign = signCodecDecoded as String

        receivePaymentData(price, description, orderId, sign)
      }
    }
  }
}
