/*
 * Declares the abstract client model for the bonus-catch daily quest type. Construction builds its
 * server wrapper and then sets the model id from modelId.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.bonus

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BonusCatchDailyQuestModelBase: Model<Unit>() {
    lateinit var server : BonusCatchDailyQuestModelServer
    private val protocol : IProtocol by ServiceDelegate<IProtocol>()
    private val modelRegistry : ModelRegistry by ServiceDelegate<ModelRegistry>()
    public var modelId : Long = 734046428686709949L
    public override var id: Long = 0L
    /**
     * Initializers run in declaration order, so id first holds 0 and this block then overwrites it
     * with modelId. The block also creates server, which is ready before any subclass constructor
     * body runs.
     */
    init {
      initCodecs()
      id = modelId
    }
    fun initCodecs() {
      server = BonusCatchDailyQuestModelServer(this
      )
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
  }
