/*
 * Receives the list of possible rewards for a container item from the server. invoke checks the
 * incoming method id, decodes a list of DescriptionRewards with the codec built during
 * construction, and passes it to the abstract setPossibleRewards that a subclass implements. A
 * PossibleRewardsModelServer is created at the same time and sends the matching request. The model
 * has no constructor data, which is why it extends Model<Unit>.
 */
package projects.tanks.multiplatform.garage.models.item.container.possiblerewards

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards

/**
 * Model class for Model 'PossibleRewards'
 */
public abstract class PossibleRewardsModelBase() : Model<Unit>() {
  public lateinit var server: PossibleRewardsModelServer

  /**
   * Reference to the protocol service.
   */
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  /**
   * Reference to the model registry.
   */
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  /**
   * Id for model PossibleRewards
   */
  open var modelId: Long = 3631235882365225014L

  public val _setPossibleRewardsId: Long = 3466525049073170832L

  private lateinit var _setPossibleRewards_rewardsCodec: ICodec

  /**
   * Codecs and the server object are set up during construction, so the protocol service must
   * already be resolvable when the model is created.
   */
  init {
    initCodecs()
  }

  public fun initCodecs() {
    server = PossibleRewardsModelServer(this)
    _setPossibleRewards_rewardsCodec =
        protocol.getCodec(ListCodecInfo(TypeCodecInfo(DescriptionRewards::class, false), false))
  }

  /**
   * id copies modelId once, during construction, so a later change to modelId leaves id unchanged.
   */
  override var id: Long = modelId

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Any other method id is ignored, and nothing is read from the buffer.
    if (methodId == _setPossibleRewardsId) {
      val o = _setPossibleRewards_rewardsCodec.decode(protocolBuffer) as
          List<DescriptionRewards>
      setPossibleRewards(o)
    }
  }

  public abstract fun setPossibleRewards(rewards: List<DescriptionRewards>)
}
