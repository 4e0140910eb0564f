/*
 * Keeps a remote tank's hull and turret skins following its physics body smoothly, once per frame
 * after tank physics runs. Joining battle seeds the smoothed pose from the body state and
 * registers the tick, and leaving battle unregisters it. Each tick moves the pose forward by the
 * previous state's velocities, then pulls it part way toward the interpolated physics pose. The
 * result goes to the hull skin, and to the turret skin only when one exists and the weapon is
 * attached.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent

class RemoteSkinTransformUpdater : EntityComponent(), TickFunction {
    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_TANKS

    private lateinit var hullSkin: HullSkinComponent
    private lateinit var tankPhysics: TankPhysicsComponent
    /**
     * Optional, since it is fetched with getComponentOrNull, so a null here skips the turret
     * update in tick.
     */
    private var turretSkin: CommonTurretSkinComponent? = null
    private lateinit var weaponMount: WeaponMount

    /**
     * This pose is kept from tick to tick and is the value shown on screen, not the raw physics
     * pose.
     */
    private val smoothedPosition = Vector3()
    private val smoothedOrientation = Quaternion()

    override fun initComponent() {
        tankPhysics = entity.getComponent()
        hullSkin = entity.getComponent()
        weaponMount = entity.getComponent()
        turretSkin = entity.getComponentOrNull()
        entity.on<AddToBattleMessage>(::addToBattle)
        entity.on<RemoveFromBattleMessage> {
            world.removeTickFunction(this)
        }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        val state = tankPhysics.body.state
        // Seeding from the body stops the first tick from blending in from a stale or zero pose.
        smoothedPosition.init(state.position)
        smoothedOrientation.init(state.orientation)
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val dt = deltaMillis.toFloat()
        // After a gap of 2000 ms or more, for example 2500 ms, the pose jumps straight to the
        // physics pose instead of moving along a long step.
        if (dt >= BIG_DELAY_MS) {
            smoothedPosition.init(tankPhysics.interpolatedPosition)
            smoothedOrientation.init(tankPhysics.interpolatedOrientation)
        } else {
            val dtSeconds = dt / 1000f
            // Velocities come from the previous body state, while targets come from the
            // interpolated pose.
            val state = tankPhysics.body.prevState
            val newLinearVelocity = state.velocity
            val targetPosition = tankPhysics.interpolatedPosition
            smoothedPosition.x =
                smoothValue(smoothedPosition.x, newLinearVelocity.x, dtSeconds, targetPosition.x, SMOOTHING_COEFF)
            smoothedPosition.y =
                smoothValue(smoothedPosition.y, newLinearVelocity.y, dtSeconds, targetPosition.y, SMOOTHING_COEFF)
            smoothedPosition.z =
                smoothValue(smoothedPosition.z, newLinearVelocity.z, dtSeconds, targetPosition.z, SMOOTHING_COEFF)
            // Orientation works like position: it turns by the angular velocity over dt, then
            // moves a fixed share of the way toward the interpolated orientation.
            smoothedOrientation.rotate(state.angularVelocity, dtSeconds)
            smoothedOrientation.slerp(smoothedOrientation, tankPhysics.interpolatedOrientation, SMOOTHING_COEFF)
        }
        hullSkin.updateTransform(smoothedPosition, smoothedOrientation)
        if (weaponMount.isAttached) {
            turretSkin?.updateTransformOfAttached(
                smoothedPosition,
                smoothedOrientation,
                weaponMount.interpolatedTurretDirection
            )
        }
    }

    /**
     * Example: current 10, speed 2 and dt 0.5 give 11, and a target of 14 then gives 11 + 3 × 0.3
     * ≈ 11.9.
     */
    private fun smoothValue(
        currentValue: Float,
        changeSpeed: Float,
        dtSeconds: Float,
        targetValue: Float,
        smoothingCoeff: Float
    ): Float {
        val nextValue: Float = currentValue + changeSpeed * dtSeconds
        return nextValue + (targetValue - nextValue) * smoothingCoeff
    }

    private companion object {
        const val BIG_DELAY_MS: Float = 2000f
        /**
         * The share of the remaining gap closed each tick. It does not depend on frame length.
         */
        const val SMOOTHING_COEFF: Float = 0.30000216f
    }
}
