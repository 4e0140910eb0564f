/*
 * Declares the abstract client model for the capture-goal daily quest type. Construction creates
 * its server wrapper and then assigns modelId to id.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.goal

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class CaptureGoalDailyQuestModelBase: Model<Unit>() {
    lateinit var server : CaptureGoalDailyQuestModelServer
    private val protocol : IProtocol by ServiceDelegate<IProtocol>()
    private val modelRegistry : ModelRegistry by ServiceDelegate<ModelRegistry>()
    public var modelId : Long = 3588672565564881648L
    public override var id: Long = 0L
    /**
     * Property initializers run before this block, so id briefly holds 0 until it is overwritten
     * here. server is created here, so it is set before any subclass constructor body can use it.
     */
    init {
      initCodecs()
      id = modelId
    }
    fun initCodecs() {
      server = CaptureGoalDailyQuestModelServer(this
      )
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
  }
