/*
 * Client model for kit offers. invoke matches the incoming method id, decodes a KitOfferInfo with
 * the codec fetched in initCodecs and hands it to the subclass's showOffer. initCodecs also builds
 * the KitOfferModelServer that is stored in server and used to send calls back.
 */
package projects.tanks.multiplatform.panel.model.kitoffer

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KitOfferModelBase() : Model<Unit>() {

  open var modelId: Long = 2785109555031989988L
  override var id: Long = 0

  val _showOfferId: Long = 4317471464660666766L
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  lateinit var _showOffer_infoCodec: ICodec

  init {
    // initCodecs must run here, before any invoke, because invoke uses the lateinit codec and
    // server.
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = KitOfferModelServer(this)
    _showOffer_infoCodec = protocol.getCodec(TypeCodecInfo(KitOfferInfo::class, false))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Any other method id is ignored without error.
    when (methodId) {
      _showOfferId -> showOffer(_showOffer_infoCodec.decode(protocolBuffer) as KitOfferInfo)
    }
  }

  lateinit var server: KitOfferModelServer

  abstract fun showOffer(info: KitOfferInfo)
}
