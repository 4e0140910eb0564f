/*
 * Turns the WeaponTrigger state into start and stop fire messages for one entity on each
 * fixed-time-step tick. The tick function is registered when the entity joins the battle and
 * removed when it leaves. While not firing, a pulled trigger prompts an IsStartFireAllowedMessage
 * query, and once it is allowed, StartFireMessage is sent and fireStarted becomes true. While
 * firing, each tick asks IsStillFireAllowedMessage and stops when either permission or the trigger
 * is gone, as it also does when the tank state leaves ACTIVE.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.stream.messages.IsStartFireAllowedMessage
import alternativa.tanks.battle.weapons.stream.messages.IsStillFireAllowedMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent

class ContinuousFireTrigger : EntityComponent(), TickFunction {

    /**
     * The query messages are reused on every tick rather than allocated, and their allowed flag is
     * read right after each send.
     */
    private val stillFireAllowedMessage = IsStillFireAllowedMessage()
    private val startFireAllowedMessage = IsStartFireAllowedMessage()

    private lateinit var weaponTrigger: WeaponTrigger
    private var fireStarted = false

    override fun initComponent() {
        weaponTrigger = entity.getComponent(WeaponTrigger::class)
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTickFunction(this)
        }
        entity.on(ClientTankStateMessage::class, 0, false) {
            if (it.state != ClientTankState.ACTIVE) stop()
        }
    }

    /**
     * Stop is sent only when fire had started, so repeated non-ACTIVE states or ticks never send
     * duplicate StopFireMessage.
     */
    private fun stop() {
        if (fireStarted) {
            entity.send(StopFireMessage)
            fireStarted = false
        }
    }

    override val tickGroup = TickGroup.FIXED_TIME_STEP

    override fun tick(time: Int, deltaMillis: Int) {
        if (fireStarted) {
            entity.send(stillFireAllowedMessage(time))
            // Because of the && short-circuit, isPulled is read only when fire is still allowed,
            // and that read consumes any remembered pull.
            if (!(stillFireAllowedMessage.allowed && weaponTrigger.isPulled)) stop()
        } else if (weaponTrigger.isPulled) {
            entity.send(startFireAllowedMessage(time))
            if (startFireAllowedMessage.allowed) {
                entity.send(StartFireMessage)
                fireStarted = true
            }
        }
    }

}
