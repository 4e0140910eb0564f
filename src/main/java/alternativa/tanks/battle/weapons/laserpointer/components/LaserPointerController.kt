/*
 * Keeps a weapon's laser pointer value, directionUp, current from incoming messages. A direction
 * message sets the value directly and drops any tracked target. A target message stores the target
 * and a point in the target's local space, and while a target is set, ticking recomputes the value
 * from the target's and gun's interpolated matrices. Off, weapon-disabled and stun messages clear
 * the target and disable the pointer.
 */
package alternativa.tanks.battle.weapons.laserpointer.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserDirectionMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserOffMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserTargetMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier
import kotlin.math.sqrt

class LaserPointerController : EntityComponent(), TickFunction {

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_2

    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var weaponLaserPointer: WeaponLaserPointer
    private lateinit var weaponLifecycle: WeaponLifecycle

    /**
     * Point on the target in the target's local space, copied from the last target message and
     * read by getDirectionUp.
     */
    private val targetLocalPoint = Vector3()

    // Ticking is only needed while a target is being tracked
    private var target: BattleEntity? by changeNotifier(null) { newTarget ->
        if (newTarget == null) world.removeTickFunction(this) else world.addTickFunction(this)
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent()
        weaponLaserPointer = entity.getComponent()
        weaponLifecycle = entity.getComponent()
        entity.on(LaserDirectionMessage::class, ::onLaserDirection)
        entity.on(LaserTargetMessage::class, ::onLaserTarget)
        entity.on(LaserOffMessage::class) { stop() }
        entity.on(WeaponDisabledMessage::class) { stop() }
        entity.on(EnableStunEffect::class) { stop() }
    }

    private fun onLaserDirection(m: LaserDirectionMessage) {
        // Clearing the target unregisters the tick, so ticking cannot overwrite the direction set
        // below. The target is cleared even when the weapon is inactive.
        target = null
        if (!weaponLifecycle.active) return
        weaponLaserPointer.directionUp = m.directionUp
        if (!weaponLaserPointer.enabled) {
            weaponLaserPointer.enabled = true
            weaponLaserPointer.resetVisualDirectionUp()
        }
    }

    private fun onLaserTarget(m: LaserTargetMessage) {
        if (!weaponLifecycle.active) return
        // The target and its local point are stored before getDirectionUp runs below, because that
        // call reads targetLocalPoint.
        target = m.target
        targetLocalPoint.init(m.targetLocalPoint)
        if (!weaponLaserPointer.enabled) {
            weaponLaserPointer.enabled = true
            // On first enable, the value is computed at once rather than waiting for the next
            // tick, then the visual direction is snapped to it.
            weaponLaserPointer.directionUp = getDirectionUp(m.target)
            weaponLaserPointer.resetVisualDirectionUp()
        }
    }

    private fun stop() {
        target = null
        weaponLaserPointer.enabled = false
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val currentTarget = target
        if (currentTarget != null) {
            weaponLaserPointer.directionUp = getDirectionUp(currentTarget)
        }
    }

    // Vertical component of the normalized direction from the laser to the target point, in gun space
    private fun getDirectionUp(entity: BattleEntity): Float {
        // A target without a TankPhysicsComponent leaves the current value unchanged.
        val physics = entity.getComponentOrNull<TankPhysicsComponent>() ?: return weaponLaserPointer.directionUp
        val m = physics.interpolatedMatrix
        // Moves the local point into world space using the target's interpolated matrix: the
        // rotation part plus the m03/m13/m23 translation column.
        targetPoint.x = m.m00 * targetLocalPoint.x + m.m01 * targetLocalPoint.y + m.m02 * targetLocalPoint.z + m.m03
        targetPoint.y = m.m10 * targetLocalPoint.x + m.m11 * targetLocalPoint.y + m.m12 * targetLocalPoint.z + m.m13
        targetPoint.z = m.m20 * targetLocalPoint.x + m.m21 * targetLocalPoint.y + m.m22 * targetLocalPoint.z + m.m23
        // Then moves it into gun space with the inverse of the gun's interpolated matrix, assuming
        // that matrix is orthonormal.
        targetPoint.transformInverseOrtho(gunParamsCalculator.interpolatedMatrix)
        gunParamsCalculator.getLocalLaserPosition(localLaserPosition)
        directionToTarget.x = targetPoint.x - localLaserPosition.x
        directionToTarget.y = targetPoint.y - localLaserPosition.y
        directionToTarget.z = targetPoint.z - localLaserPosition.z
        val f = directionToTarget.x * directionToTarget.x + directionToTarget.y * directionToTarget.y + directionToTarget.z * directionToTarget.z
        // When the point lies exactly at the laser, all components are zero. Setting x = 1 leaves
        // z at 0, so the result is level.
        if (f == 0f) {
            directionToTarget.x = 1f
        } else {
            // Example: an offset of (3, 0, 4) gives f = 25 and len = 0.2, so the vector becomes
            // (0.6, 0, 0.8) and 0.8 is returned.
            val len = 1f / sqrt(f)
            directionToTarget.x *= len
            directionToTarget.y *= len
            directionToTarget.z *= len
        }
        return directionToTarget.z
    }

    companion object {
        /**
         * Scratch vectors are shared by every instance, and each getDirectionUp call overwrites
         * them.
         */
        private val targetPoint = Vector3()
        private val localLaserPosition = Vector3()
        private val directionToTarget = Vector3()
    }
}
