/*
 * Drives a bot tank's weapon by firing through the entity's WeaponTrigger and turning its Turret
 * toward the current target held in BotData. The target's world position is moved into the tank's
 * local frame with the interpolated physics matrix, then turned into a local turret angle. Every
 * component is looked up in initComponent, so that must run before any other method is called.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.choose
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import kotlin.math.atan2

class BotWeaponController : EntityComponent() {

    /**
     * Reused for every aim call; each send overwrites its position, and the vector is changed in
     * place when it is moved into local space.
     */
    private val positionQuery = GetPosition()

    private lateinit var tankPhysics: TankPhysicsComponent
    private lateinit var botData: BotData
    private lateinit var turret: Turret
    private lateinit var trigger: WeaponTrigger


    override fun initComponent() {
        tankPhysics = entity.getComponent<TankPhysicsComponent>()
        turret = entity.getComponent<Turret>()
        trigger = entity.getComponent<WeaponTrigger>()
        botData = entity.getComponent<BotData>()
    }

    fun startShooting() {
        trigger.pull()
    }

    fun shootOnce() {
        trigger.pull()
        trigger.release()
    }

    fun stopShooting() {
        trigger.release()
    }


    fun centerWeapon() {
        rotateWeaponToLocalDirection(0f)
    }

    fun stopRotation() {
        turret.stopRotation()
    }

    fun fakeRotateWeaponToTarget() {
        // Offsets the aim by 0.52 or -0.52, whichever choose returns, so the turret points near
        // the target but off it.
        rotateWeaponToTarget(choose(-0.52f, 0.52f))
    }

    fun rotateWeaponToTarget(angleOffset: Float = 0f) {
        // Leaves the turret as it is when the bot has no current target.
        val target = botData.currentTarget ?: return

        target.send(positionQuery)
        val position = positionQuery.position
        position.transformInverseOrtho(tankPhysics.interpolatedMatrix)
        // In local space, straight ahead is +y, so a target at (0, 5) gives 0 and one at (-1, 0)
        // gives atan2(1, 0) = π/2; the offset is added after that.
        val direction = angleOffset + atan2(-position.x, position.y)
        rotateWeaponToLocalDirection(direction)
    }

    private fun rotateWeaponToLocalDirection(angle: Float) {
        turret.setControlState(TurretControlType.TARGET_ANGLE_LOCAL, angle, 3)
    }
}
