/*
 * Receives alert calls. invoke matches only the show id, decodes a String with the codec built in
 * initCodecs, and passes it to the abstract show. The model carries no constructor data and
 * registers no constructor codec. initCodecs only creates the AlertModelServer helper and the
 * String codec, and both exist before id is set.
 */
package projects.tanks.multiplatform.commons.models.alert

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AlertModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  lateinit var server: AlertModelServer

  private lateinit var _show_textCodec: ICodec

  private var modelId: Long = 8841505497388123861L

  val _showId: Long = 3816477663354654461L

  override var id: Long = 0

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = AlertModelServer(this)

    _show_textCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Any other method id is ignored, and the buffer is not read.
    when (methodId) {
      _showId -> {
        show(_show_textCodec.decode(protocolBuffer) as String)
      }
    }
  }

  abstract fun show(text: String)
}
