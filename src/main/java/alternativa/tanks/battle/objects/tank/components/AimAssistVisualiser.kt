/*
 * Draws debug rays that fan out from the barrel to show aim-assist directions. It runs each
 * effects tick while the entity is in battle and possessed, and only if the settings ask for it.
 * Each tick builds a unit axis perpendicular to both the barrel direction and the elevation axis.
 * It then draws one fan on each side by rotating the direction in equal steps. init must supply
 * the settings before the first tick.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class AimAssistVisualiser : EntityComponent(), TickFunction {

    override val tickGroup = TickGroup.EFFECTS

    private lateinit var gunParamsCalculator: GunParamsCalculator
    /**
     * Set only by init; a tick before init throws because this lateinit property is uninitialized.
     */
    private lateinit var aimAssistSettings: AimAssistSettings

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (!aimAssistSettings.visualise || !entity.isPossessed) {
            return
        }
        val params: GlobalGunParams = gunParamsCalculator.getBarrelParams()
        // rotationAxis is elevationAxis cross direction, normalized below.
        rotationAxis.x = params.elevationAxis.y * params.direction.z - params.elevationAxis.z * params.direction.y
        rotationAxis.y = params.elevationAxis.z * params.direction.x - params.elevationAxis.x * params.direction.z
        rotationAxis.z = params.elevationAxis.x * params.direction.y - params.elevationAxis.y * params.direction.x
        val len: Float = rotationAxis.x * rotationAxis.x + rotationAxis.y * rotationAxis.y + rotationAxis.z * rotationAxis.z
        // Parallel or zero inputs give a zero vector, so y and z are already 0 and the axis falls
        // back to (1, 0, 0).
        if (len == 0f) {
            rotationAxis.x = 1f
        } else {
            val koeff: Float = (1f / Math.sqrt(len.toDouble()).toFloat())
            rotationAxis.x *= koeff
            rotationAxis.y *= koeff
            rotationAxis.z *= koeff
        }
        drawLines(params, rotationAxis, aimAssistSettings.angleStep)
        drawLines(params, rotationAxis, -aimAssistSettings.angleStep)
    }

    private fun drawLines(gunParams: GlobalGunParams, rotationAxis: Vector3, angleStep: Float) {
        rotationMatrix.init(rotationAxis, angleStep)
        currentDirection.init(gunParams.direction)
        // Rotation accumulates. With angleStep 5 and directionsCount 3, the rays sit 5, 10 and 15
        // from the barrel direction, and the negative call mirrors them.
        for (i in 0 until aimAssistSettings.directionsCount) {
            currentDirection.transform(rotationMatrix)
            lineEnd.init(gunParams.barrelOrigin).apply {
                x += currentDirection.x * RAY_LENGTH
                y += currentDirection.y * RAY_LENGTH
                z += currentDirection.z * RAY_LENGTH
            }
            world.debugDraw.line(gunParams.barrelOrigin, lineEnd, 0xFF00FFFF.toInt())
        }
    }

    fun init(aimAssistSettings: AimAssistSettings) {
        this.aimAssistSettings = aimAssistSettings
    }

    companion object {
        const val RAY_LENGTH = 10000f
        /**
         * Scratch objects shared by every instance. Each tick overwrites them, so no value
         * survives from one call to the next.
         */
        private val currentDirection = Vector3()
        private val rotationAxis = Vector3()
        private val lineEnd = Vector3()
        private val rotationMatrix = Matrix3()
    }
}
