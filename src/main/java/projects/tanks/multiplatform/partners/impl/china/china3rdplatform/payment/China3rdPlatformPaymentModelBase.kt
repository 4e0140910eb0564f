/*
 * Receives a payment request URL from the server and hands it to an abstract handler, and builds a
 * sender for asking the server for a payment URL. Construction runs initCodecs, which creates that
 * sender and looks up the PaymentRequestUrl codec that invoke later uses to decode the call's
 * argument.
 */
package projects.tanks.multiplatform.partners.impl.china.china3rdplatform.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class China3rdPlatformPaymentModelBase() : Model<Unit>() {
  lateinit var server: China3rdPlatformPaymentModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  var modelId:
      Long =
      4517621215152868699L

  val _receiveUrlId:
      Long =
      1478849214624510330L

  override var id: Long = 0L

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = China3rdPlatformPaymentModelServer(this)
    `_receiveUrl_urlCodec` = protocol.getCodec(TypeCodecInfo(
            PaymentRequestUrl::class, false))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when {
      methodId == _receiveUrlId -> {
          val url = `_receiveUrl_urlCodec`.decode(protocolBuffer) as PaymentRequestUrl
          receiveUrl(url)
        }
    }
  }

  /**
   * This property is declared below the init block yet can still be set there, because a lateinit
   * property has no initializer that would later overwrite the value.
   */
  lateinit var `_receiveUrl_urlCodec`: ICodec

  abstract fun receiveUrl(url: PaymentRequestUrl)
}
