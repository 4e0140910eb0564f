/*
 * Client-side base for the flamethrower model. Construction creates the server proxy and registers
 * the FlameThrowerCC constructor codec under the model id. Then invoke routes incoming startFire
 * and stopFire calls to the subclass.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class FlameThrowerModelBase : Model<FlameThrowerCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

  public override var id: Long = 0L

  private var modelId: Long = 4444006910106229297L

  val _startFireId: Long = 2564327160259532396L

  val _stopFireId: Long = 512336029863754236L

  lateinit var server: FlameThrowerModelServer

  init {
    initCodecs()
    id = modelId
  }

  public fun initCodecs() {
    server = FlameThrowerModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(FlameThrowerCC::class, false)))
  }

  /**
   * Neither call carries a payload, so nothing is read from protocolBuffer. The two checks are
   * independent, and any other method id falls through without effect.
   */
  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _startFireId) {
      startFire()
    }

    if (methodId == _stopFireId) {
      stopFire()
    }
  }

  public abstract fun startFire()

  public abstract fun stopFire()
}
