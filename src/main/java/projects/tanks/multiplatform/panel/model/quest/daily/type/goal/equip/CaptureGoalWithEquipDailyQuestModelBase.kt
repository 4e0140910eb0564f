/*
 * Declares the abstract client model for the capture-goal-with-equipment daily quest type.
 * Constructing it creates the server wrapper and then copies modelId into id.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.goal.equip

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class CaptureGoalWithEquipDailyQuestModelBase: Model<Unit>() {
    lateinit var server : CaptureGoalWithEquipDailyQuestModelServer
    private val protocol : IProtocol by ServiceDelegate<IProtocol>()
    private val modelRegistry : ModelRegistry by ServiceDelegate<ModelRegistry>()
    public var modelId : Long = 4044512837800124088L
    public override var id: Long = 0L
    /**
     * Kotlin runs initializers in declaration order, so id is 0 until this block replaces it with
     * modelId. server is assigned here, before any subclass constructor body runs, so subclasses
     * can rely on it being set.
     */
    init {
      initCodecs()
      id = modelId
    }
    fun initCodecs() {
      server = CaptureGoalWithEquipDailyQuestModelServer(this
      )
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
  }
