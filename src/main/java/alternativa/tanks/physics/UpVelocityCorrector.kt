/*
 * Caps the tank's speed along its own up axis after each physics step, except in parkour mode.
 * Message handlers supply the inputs: applied forces add up between steps, a hopper jump records
 * the jump time, and entering or leaving battle adds or removes the controller. Each step uses the
 * summed forces and then clears them.
 */
package alternativa.tanks.physics

import alternativa.math.Vector3
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.armor.components.ultimate.hopper.HopperJumpMessage
import alternativa.tanks.battle.objects.tank.chassis.message.InitTankInParkourMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import kotlin.math.max

class UpVelocityCorrector : EntityComponent(), PostPhysicsController {

    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    /**
     * Scaled world forces from ApplyForceMessage since the last step.
     */
    private var additionForcesSum = Vector3()
    private var jumpTime: Int = 0
    private var parkour: Boolean = false
    private var allowedJumpDuration: Float = 0.0f

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addPostPhysicsController(this, Int.MIN_VALUE);
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removePostPhysicsController(this);
        }
        entity.on(ApplyForceMessage::class, 0, false) {
            additionForcesSum.x += it.worldForceVector.x * it.scale
            additionForcesSum.y += it.worldForceVector.y * it.scale
            additionForcesSum.z += it.worldForceVector.z * it.scale
        }
        entity.on(HopperJumpMessage::class, 0, false) {
            jumpTime = world.gameTime
        }
        entity.on(InitTankInParkourMode::class, 0, false) {
            parkour = true
        }
        // Set once, at init, from the gravity at that moment. With gravity 1000 it is 2500, and
        // with gravity 800 it is 2500 + 1400 = 3900, in world.gameTime units.
        allowedJumpDuration = NOMINAL_JUMP_TIME_MS + (1000.0f - world.scene.gravity) * 7
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        if (parkour) return
        val v = tankPhysicsComponent.body.state.velocity
        tankPhysicsComponent.getInterpolatedBodyState().orientation.getZAxis(upAxis)
        var velocityOnUpAxis = v.x * upAxis.x + v.y * upAxis.y + v.z * upAxis.z

        // Outside a jump, the axis and the speed are flipped when the up axis points down (z below
        // -0.1), or when it is near horizontal and the tank moves against it. This keeps the cap
        // on motion toward world up.
        if (!jumpActive() && (upAxis.z < -0.1f || upAxis.z < 0.1f && velocityOnUpAxis < 0.0f)) {
            velocityOnUpAxis = -velocityOnUpAxis
            upAxis.reverse()
        }

        val maxUpVelocity = getMaxUpVelocity()
        // The upward share of the summed forces, turned into a speed through invMass and 0.033.
        var upVelocityAddBounds = (additionForcesSum.x * upAxis.x + additionForcesSum.y * upAxis.y +
        additionForcesSum.z * upAxis.z) * tankPhysicsComponent.body.invMass * 0.033f
        // The force-based bound only counts when it is above the cap. With a cap of 200, a value
        // of 150 becomes 0 and then 200, while 300 stays 300.
        if (upVelocityAddBounds < getMaxUpVelocity()) {
            upVelocityAddBounds = 0.0f
        }
        upVelocityAddBounds = max(upVelocityAddBounds, maxUpVelocity)
        // Only the excess along the axis is removed, so sideways velocity is kept.
        if (velocityOnUpAxis > upVelocityAddBounds) {
            val delta = velocityOnUpAxis - upVelocityAddBounds
            v.x -= delta * upAxis.x
            v.y -= delta * upAxis.y
            v.z -= delta * upAxis.z
        }
        additionForcesSum.init()
    }

    private fun getMaxUpVelocity(): Float {
        return if (jumpActive()) MAX_UP_JUMP_VELOCITY else MAX_UP_VELOCITY
    }

    private fun jumpActive(): Boolean {
        return world.gameTime < jumpTime + allowedJumpDuration
    }

    companion object {
        const val MAX_UP_VELOCITY = 200.0f
        const val MAX_UP_JUMP_VELOCITY = 1500.0f
        const val NOMINAL_JUMP_TIME_MS = 2500
        /**
         * Scratch vector shared by all instances and rewritten at the start of each step.
         */
        private val upAxis = Vector3()
    }
}
