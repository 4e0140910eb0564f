/*
 * Moves a local hit point toward the latest target point at a fixed speed while the beam has a
 * target. NewTargetMessage sets both points to the hit and turns ticking on. UpdateTargetMessage
 * moves only the goal, so the point glides to it. Idle fire, stop fire and removal from battle
 * turn ticking off.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.NewTargetMessage
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.UpdateTargetMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier

class IsisTargetLocalPoint : EntityComponent(), TickFunction {
    val localPoint = Vector3()
    val targetLocalPoint = Vector3()
    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_TANKS
    /**
     * Adds or removes this tick function as the flag changes, so ticks run only while a target is
     * held.
     */
    private var active by changeNotifier(false) {
        if (it) world.addTickFunction(this) else world.removeTickFunction(this)
    }

    override fun initComponent() {
        entity.on(RemoveFromBattleMessage::class) {
            active = false
        }

        entity.on(NewTargetMessage::class) {
            localPoint.init(it.localHitPoint)
            targetLocalPoint.init(it.localHitPoint)
            active = true
        }

        entity.on(UpdateTargetMessage::class) {
            targetLocalPoint.init(it.localHitPoint)
        }

        entity.on(IdleFireMessage::class) {
            active = false
        }

        entity.on(StopFireMessage::class) {
            active = false
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (active) {
            // The step is 0.5 units per millisecond; for example, a 16 ms frame allows 8 units.
            val distance = deltaMillis * 0.5f
            delta.x = targetLocalPoint.x - localPoint.x
            delta.y = targetLocalPoint.y - localPoint.y
            delta.z = targetLocalPoint.z - localPoint.z
            val length = delta.length()
            // A zero distance is skipped, which also avoids dividing by zero below.
            if (length > 0) {
                // Snaps to the target when it is within one step so the point never overshoots;
                // for example, 5 units left with a step of 8 lands exactly.
                if (length <= distance) {
                    localPoint.init(targetLocalPoint)
                } else {
                    // Moves along delta by the step's share of it; for example, a length of 20 and
                    // a step of 8 moves 40% of the way.
                    localPoint.x += delta.x * (distance / length)
                    localPoint.y += delta.y * (distance / length)
                    localPoint.z += delta.z * (distance / length)
                }
            }
        }
    }

    companion object {
        /**
         * One scratch vector is shared by every instance and is overwritten at the start of each
         * tick's use.
         */
        private val delta = Vector3()
    }
}
