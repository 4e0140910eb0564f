/*
 * Holds a locked target. It drains energy at the heal or damage speed chosen for that target,
 * counts down ticks and broadcasts one TickMessage per tick interval, and rescans for a target on
 * every update. ticksLeft and nextTickTime reset whenever the target entity changes or reconfigure
 * runs with a target. Every exit clears the current target and the state logic before passing its
 * event on.
 */
package alternativa.tanks.battle.weapons.types.isis.states

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.weapons.types.isis.IsisStateLogic
import alternativa.tanks.battle.weapons.types.isis.components.IsisActiveState
import alternativa.tanks.battle.weapons.types.isis.components.IsisContext
import alternativa.tanks.battle.weapons.types.isis.events.NoEnergyEvent
import alternativa.tanks.battle.weapons.types.isis.events.StopEvent
import alternativa.tanks.battle.weapons.types.isis.events.TargetLockedEvent
import alternativa.tanks.battle.weapons.types.isis.events.TargetLostEvent
import alternativa.tanks.battle.weapons.types.isis.messages.TickMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.fsm.FsmState
import kotlin.math.max
import kotlin.math.min

class TargetLockedState(
        private val ctx: IsisContext,
        private val tickIntervalMs: Int
) : FsmState<Any>(), IsisStateLogic {

    companion object {
        /**
         * A single scratch vector shared by all instances, so its contents hold only until the
         * next updateTarget call on any instance.
         */
        private val localHitPoint = Vector3()
    }

    private var ticksLeft = 0
    private var nextTickTime = 0
    private var activeState = IsisActiveState.DAMAGE

    override fun enter(e: Any) {
        // Only a TargetLockedEvent carries the body and hit point this state needs; any other
        // event throws IllegalArgumentException.
        val event = e as? TargetLockedEvent ?: throw IllegalArgumentException("Wrong event $e")
        ctx.setStateLogic(this)
        updateTarget(event.targetBody, event.hitPoint)
    }

    /**
     * Adds the ticks an energy delta buys, never dropping below those ticks alone and capped at
     * full capacity. With change speed 10, 500 ms ticks, delta 20 and capacity 100: 4 energy ticks
     * and 20 capacity ticks, so ticksLeft 3 becomes min(max(7, 4), 20) = 7.
     */
    fun updateTicksCount(energyDelta: Float, changeSpeed: Float, capacity: Float) {
        val capacityTicks = getTicks(capacity, changeSpeed)
        val energyTicks = getTicks(energyDelta, changeSpeed)
        ticksLeft = min(max(ticksLeft + energyTicks, energyTicks), capacityTicks)
    }

    private fun updateTarget(targetBody: Body, hitPoint: Vector3) {
        val entity = targetBody.data as BattleEntity
        // The tick budget and drain speed are recomputed only when the entity changes; hitting the
        // same target again keeps the running countdown.
        if (entity != ctx.currentTarget) {
            updateWeaponStateParams(entity)
        }

        globalToLocal(targetBody, hitPoint, localHitPoint)
        ctx.updateTarget(entity, localHitPoint)
    }

    private fun updateWeaponStateParams(target: BattleEntity) {
        activeState = ctx.getActiveState(target)
        val energy = ctx.energy
        val energyDrainSpeed = activeState.getEnergyDrainSpeed()
        // The drain speed is negated here because it is also used as the energy change rate. A
        // drain of -10 with energy 50 and 500 ms ticks gives 50 / 10 * 1000 / 500 = 10 ticks; a
        // drain of zero or above yields Int.MAX_VALUE.
        ticksLeft = getTicks(energy, -energyDrainSpeed)
        nextTickTime = ctx.currentTime + tickIntervalMs
        ctx.setEnergyChangeSpeed(energyDrainSpeed)
    }

    /**
     * Converts energy over speed into seconds, then into whole tick intervals, truncating any
     * fraction. A non-positive speed means there is no limit.
     */
    private fun getTicks(energy: Float, energyDrainSpeed: Float) : Int {
        if (energyDrainSpeed > 0) {
            return (energy / energyDrainSpeed*1000/tickIntervalMs).toInt()
        }
        return Int.MAX_VALUE
    }

    private fun IsisActiveState.getEnergyDrainSpeed(): Float {
        return when(this) {
            IsisActiveState.HEAL -> ctx.dischargeHealingSpeed
            IsisActiveState.DAMAGE -> ctx.dischargeDamageSpeed
        }
    }

    override fun update() {
        if (!ctx.isTriggerPulled) {
            exit(StopEvent)
        }
        else {
            if (ticksLeft > 0) {
                val currentTime = ctx.currentTime
                // The next tick is scheduled from the current time, not from the missed deadline,
                // so late updates push later ticks back instead of bunching them.
                if (currentTime >= nextTickTime) {
                    ticksLeft--
                    nextTickTime = currentTime + tickIntervalMs
                    ctx.sendEntityMessage(TickMessage)
                }
            }

            // Leaving for lack of energy needs both empty energy and a spent tick budget, so ticks
            // still owed play out after energy reaches zero.
            if (ctx.energy <= 0 && ticksLeft == 0) {
                exit(NoEnergyEvent)
            }
            else {
                scanTargets()
            }
        }
    }

    private fun scanTargets() {
        val hit = ctx.findTarget()
        if (hit == null) {
            exit(TargetLostEvent)
        }
        else {
            updateTarget(hit.shape.body, hit.position)
        }
    }

    private fun exit(event: Any) {
        // Only TargetLostEvent passes true here; stop and no-energy exits pass false.
        ctx.clearCurrentTarget(event is TargetLostEvent)
        ctx.clearStateLogic()
        fsm.handleEvent(event)
    }

    /**
     * Reapplies the drain for the current activeState. When a target is held,
     * updateWeaponStateParams also re-reads the active state, restarts the tick count from the
     * current energy and sets the next tick one interval from now.
     */
    override fun reconfigure() {
        ctx.setEnergyChangeSpeed(activeState.getEnergyDrainSpeed())
        val currentTarget = ctx.currentTarget
        if (currentTarget != null) {
            updateWeaponStateParams(currentTarget)
        }
    }

}
