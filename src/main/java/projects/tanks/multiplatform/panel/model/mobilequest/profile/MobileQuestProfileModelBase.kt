/*
 * Client model for the mobile quest profile, built from a MobileQuestProfileCC. initCodecs
 * registers the CC codec under modelId as the constructor codec and creates the server object.
 * invoke handles changeProgress by reading one int straight from the buffer, without a codec, and
 * passing it to the subclass.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.profile

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MobileQuestProfileModelBase() : Model<MobileQuestProfileCC>() {

  open var modelId: Long = 5326703067189736692L
  override var id: Long = 0

  val _changeProgressId: Long = 196457167036662046L
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)


  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = MobileQuestProfileModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MobileQuestProfileCC::class, false)))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Unknown method ids are ignored.
    when (methodId) {
      _changeProgressId -> changeProgress(protocolBuffer.buffer.readInt())
    }
  }

  lateinit var server: MobileQuestProfileModelServer

  abstract fun changeProgress(currentStep: Int)
}
