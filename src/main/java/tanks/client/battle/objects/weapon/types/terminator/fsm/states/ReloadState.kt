/*
 * Fills the reload bar by adding up the time between updates, and sends StateComplete once the
 * reload duration is reached. A Reload event supplies the duration. A Stunned event instead uses
 * the salvo reload duration, empties the status, and forwards Stunned to the FSM.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class ReloadState(
        private val ctx: TerminatorWeapon,
        private val salvoReloadDurationMs: Int

) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    /**
     * Starts at 1 so that, before any duration has been set, the division in update never divides
     * by zero.
     */
    private var reloadDuration: Float = 1f
    private var reloadEndTime: Int = 0
    private var lastUpdateTime: Int = 0
    private var accumulatedReloadTime: Int = 0

    override fun enter(e: StrikerEvent) {
        // Reset on every entry so that time spent outside this state is not counted in the first
        // elapsed value.
        lastUpdateTime = ctx.time
        if (e is StrikerEvent.Reload) {
            val reload = e
            reloadDuration = reload.reloadDurationMs.toFloat()
            reloadEndTime = ctx.time + reload.reloadDurationMs
            accumulatedReloadTime = 0
        } else if (e is StrikerEvent.Stunned) {
            reloadDuration = salvoReloadDurationMs.toFloat()
            accumulatedReloadTime = 0
            ctx.weaponStatus = 0f
            fsm.handleEvent(StrikerEvent.Stunned)
        }
        ctx.setStateLogic(this)
    }

    override fun update() {
        val elapsed = ctx.time - lastUpdateTime
        lastUpdateTime = ctx.time
        accumulatedReloadTime += elapsed
        // For example, with a 2000 ms reload and 1500 ms accumulated, weaponStatus is 0.75.
        ctx.weaponStatus = accumulatedReloadTime.toFloat() / reloadDuration
        if (accumulatedReloadTime >= reloadDuration) {
            fsm.handleEvent(StrikerEvent.StateComplete)
        }
    }

}
