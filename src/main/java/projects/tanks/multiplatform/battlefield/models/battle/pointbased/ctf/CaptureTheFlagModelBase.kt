/*
 * Base for the capture-the-flag client model. On construction it creates its server helper,
 * registers the CaptureTheFlagCC codec under a fixed model id and then adopts that id as its own.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CaptureTheFlagModelBase : Model<CaptureTheFlagCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  lateinit var server: CaptureTheFlagModelServer

  var modelId: Long = 2648029304025111838L

  override var id: Long = 0

  /**
   * By this point modelId already holds its value, because its initializer comes before this
   * block; running initCodecs first also sets server.
   */
  init {
    this.initCodecs()
      this.id = modelId
  }

  fun initCodecs() {
    this.server = CaptureTheFlagModelServer(this@CaptureTheFlagModelBase)
    
    modelRegistry.registerModelConstructorCodec(
      this@CaptureTheFlagModelBase.modelId,
      this.protocol.getCodec(TypeCodecInfo(CaptureTheFlagCC::class, false))
    )
    
  }

  /**
   * Every incoming method call is ignored, and the buffer is never read.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
