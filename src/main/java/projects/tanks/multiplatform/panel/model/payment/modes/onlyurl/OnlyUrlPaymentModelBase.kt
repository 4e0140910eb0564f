/*
 * Receives the payment URL that the server sends for a purchase. initCodecs runs from the init
 * block and creates the outgoing server proxy. It also looks up the PaymentRequestUrl codec. When
 * the method id equals _receiveUrlId, invoke decodes one value with that codec and passes it to
 * the subclass's receiveUrl. Any other id is ignored.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.onlyurl

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class OnlyUrlPaymentModelBase : Model<Unit>() {

  /**
   * Assigned only in initCodecs. Reading it before that throws
   * UninitializedPropertyAccessException.
   */
  lateinit var _receiveUrl_urlCodec:ICodec

  lateinit var server:OnlyUrlPaymentModelServer

  private val protocol:IProtocol by ServiceDelegate(IProtocol::class)

  private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class)

  override var id: Long = 4165038254183547572L

  private var modelId:Long = 4165038254183547572L

  val _receiveUrlId:Long = 3001767731778492629L

  fun initCodecs() {
    server = OnlyUrlPaymentModelServer(this)
    _receiveUrl_urlCodec=protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
  }

  abstract fun receiveUrl(url:PaymentRequestUrl)

  // Dispatches incoming server calls by method id
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
            // The decoded value is cast to PaymentRequestUrl. If the codec returned another type,
            // this cast would throw ClassCastException.
            if (methodId == _receiveUrlId) { receiveUrl(_receiveUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl)  }
  }

  init {
    initCodecs()
    id = modelId
  }
}
