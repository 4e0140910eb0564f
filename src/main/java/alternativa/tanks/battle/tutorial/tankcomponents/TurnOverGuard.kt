/*
 * Kills a living tank that stays tipped over past a time limit. Battle add and remove messages
 * register and unregister the tick function. Each tick tests the body's base matrix: while the
 * tank is alive and tipped, delta time accumulates, and otherwise the count resets to zero. Only
 * an unbroken stretch counts.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Kills the tank when it turns on side and lays there
 * for more than [TIME_THRESHOLD]
 */
class TurnOverGuard : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.BEFORE_PHYSICS

    private lateinit var tankComponent: TankComponent

    private lateinit var tankPhysics: TankPhysicsComponent

    private var accumulatedTime = 0

    override fun initComponent() {
        tankComponent = getEntity().getComponent(TankComponent::class)
        tankPhysics = getEntity().getComponent(TankPhysicsComponent::class)
        getEntity().on(AddToBattleMessage::class, 0, false) {
            start()
        }
        getEntity().on(RemoveFromBattleMessage::class, 0, false) {
            stop()
        }
    }

    private fun start() {
        getWorld().addTickFunction(this)
        // Resets the count so time from an earlier stay in battle is not carried over.
        accumulatedTime = 0
    }

    private fun stop() {
        getWorld().removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (tankComponent.isTankAlive() && isTurnedOver()) {
            // The test is strictly greater and comes before adding. With 16 ms ticks the total
            // first exceeds 3000 at 3008, and die runs on the following tick.
            if (accumulatedTime > TIME_THRESHOLD) {
                die(getEntity())
            } else {
                accumulatedTime += deltaMillis
            }
        } else {
            accumulatedTime = 0
        }
    }

    private fun isTurnedOver(): Boolean {
        return tankPhysics.body.baseMatrix.m22 < Z_AXIS_THRESHOLD
    }

    companion object {
        /** relative value of vector X3 (the one that is usually vertical for tank) in base matrix, see Matrix3#m22 */
        const val Z_AXIS_THRESHOLD = 0.1f
        const val TIME_THRESHOLD = 3_000
    }
}
