/*
 * Routes server method calls for the Paladin aura visual to four abstract handlers that a subclass
 * implements. On construction it creates its server object, registers the PaladinAuraVisualCC
 * codec under modelId, and copies modelId into id.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.paladin

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class PaladinAuraVisualModelBase: Model<PaladinAuraVisualCC>() {
  lateinit var server: PaladinAuraVisualModelServer

  val _coverTankId = 8395271889925905765

  val _turnAuraOffId = 6615036895587998551

  val _turnAuraOnId = 1998557068281182363

  val _uncoverTankId = 6614415063929831006

  var modelId = 4658911146867546991

  /**
   * Both services come from ServiceDelegate and must be available when init calls initCodecs.
   */
  private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  override  var id : Long = 0

  /**
   * This runs before any subclass constructor body, so registration happens for every subclass
   * instance.
   */
  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = PaladinAuraVisualModelServer(this)
    modelRegistry.registerModelConstructorCodec(
      modelId,
      protocol.getCodec(TypeCodecInfo(PaladinAuraVisualCC::class, false))
    )
  }

  /**
   * coverTank and uncoverTank each read one Long tank id from the buffer, and the aura on/off
   * calls read nothing; an unmatched id is ignored and leaves the buffer unread.
   */
  override public operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _coverTankId) {
      coverTank(protocolBuffer.buffer.readLong())
    } else if (methodId == _turnAuraOffId) {
      turnAuraOff()
    } else if (methodId == _turnAuraOnId) {
      turnAuraOn()
    } else if (methodId == _uncoverTankId) {
      uncoverTank(protocolBuffer.buffer.readLong())
    }
  }

  public abstract fun coverTank(tankId: Long)

  public abstract fun turnAuraOff()

  public abstract fun turnAuraOn()

  public abstract fun uncoverTank(tankId: Long)
}
