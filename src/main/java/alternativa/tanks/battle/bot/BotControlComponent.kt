/*
 * Copies World.background into server bot control on each after-physics tick. A change in
 * inBackground calls disable or enable while the tank is set as Model's current object. Messages
 * toggle the allowed flag behind isEnabled or force the background state. init must run before any
 * tick.
 */
package alternativa.tanks.battle.bot

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier

class BotControlComponent : EntityComponent(), TickFunction {

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS

    lateinit var serverInterface: BattleBotControlServerInterface

    private var isBotControlAllowed: Boolean = false
    private var inBackground by changeNotifier(true) {
        Model.setCurrentObject(tankObject)
        // The pop sits in finally so the current-object stack stays balanced even if the server
        // call throws.
        try {
            if (it) {
                serverInterface.disable()
            } else {
                serverInterface.enable()
            }
        } finally {
            Model.popObject()
        }
    }

    val isEnabled: Boolean
        get() = !World.background && isBotControlAllowed

    lateinit var tankObject: IGameObject

    fun init(tankObject: IGameObject, serverInterface: BattleBotControlServerInterface) {
        this.serverInterface = serverInterface
        this.tankObject = tankObject
    }

    override fun initComponent() {
        entity.on(ResetBotControl::class, 0, false) {
            // Forcing this to true means the next tick with World.background false flips it and
            // sends enable again.
            inBackground = true
        }
        entity.on(EnableBotControl::class, 0, false) {
            isBotControlAllowed = true

        }
        entity.on(DisableBotControl::class, 0, false) {
            isBotControlAllowed = false
        }
        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        inBackground = World.background
    }
}
