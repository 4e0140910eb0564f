/*
 * Handles flag dropping and pickup checks for the local tank. While in battle and enabled, each
 * tick before physics checks whether the pickup lock has expired and the tank is ACTIVE. If so, it
 * asks each flag whether the tank body can pick it up, and sends a full state correction if any
 * can. Pressing the drop-flag action while enabled and carrying sends the same correction, starts
 * the pickup lock and calls the callback given to init. init must run before ticking or dropping,
 * because flags and dropCallback are lateinit.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.utils.timer

class LocalCtfFlagCarrier : EntityComponent(), TickFunction {

    override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS

    private lateinit var flags: Array<CommonFlag>
    private lateinit var body: Body
    var flagPickupLockDuration: Int = 0
    private lateinit var dropCallback: () -> Unit
    private lateinit var ctfFlagCarrier: CtfFlagCarrier
    /**
     * Starts at zero, so pickup checks run from the first tick whose time is positive.
     */
    private var disablePickupTime: Int = 0
    private lateinit var tankComponent: TankComponent

    var enabled = true

    fun init(flagPickupLockDuration: Int, flags: Array<CommonFlag>, dropCallback: () -> Unit) {
        this.flagPickupLockDuration = flagPickupLockDuration
        this.flags = flags
        this.dropCallback = dropCallback
    }

    override fun initComponent() {
        tankComponent = entity getComponent TankComponent::class
        body = (entity getComponent TankPhysicsComponent::class).body
        ctfFlagCarrier = entity getComponent CtfFlagCarrier::class

        entity.on(AddToBattleMessage::class) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class) {
            world.removeTickFunction(this)
        }

        input.addActionBinding(GameAction.DROP_FLAG, ::dropFlag)
    }

    private fun dropFlag(e: GameActionEvent) {
        if (e.isPressed && enabled && ctfFlagCarrier.hasFlag) {
            entity.send(FullStateCorrectionMessage)
            // tick compares its time against this value, so with timer 10000 and a duration of
            // 3000, checks resume once time passes 13000.
            disablePickupTime = timer + flagPickupLockDuration
            dropCallback.invoke()
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (enabled && time > disablePickupTime && tankComponent.state == ClientTankState.ACTIVE) {
            // Stops at the first flag that can be picked up; an empty array never triggers a
            // correction.
            val canPickup = flags.any { it.canPickup(body) }
            if (canPickup) {
                entity.send(FullStateCorrectionMessage)
            }
        }
    }
}
