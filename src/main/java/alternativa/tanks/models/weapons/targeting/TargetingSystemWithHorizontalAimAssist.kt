/*
 * Wraps another targeting system and, when its straight-ahead aim finds no target, retries with
 * the gun direction rotated sideways about the gun's up axis. Each round turns a left copy and a
 * right copy of the direction by one more angle step, so candidates alternate left, right, left at
 * twice the step and so on, stopping at the first hit. Rotated copies, matrices and the scratch
 * result are fields reused across calls, so one instance must not serve overlapping calls.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.models.weapon.GlobalGunParams
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class TargetingSystemWithHorizontalAimAssist(
    private val targetingSystem: TargetingSystem,
    private val aimAssistSettings: AimAssistSettings
): TargetingSystem {
    /**
     * Working copies for each side; their directions are rotated again in every round, which is
     * how round k reaches k times angleStep.
     */
    private val lGunParams = GlobalGunParams()
    private val rGunParams = GlobalGunParams()
    private val upAxis = Vector3()
    private val lMatrix = Matrix3()
    private val rMatrix = Matrix3()
    /**
     * Scratch result for the assist pass, so a miss leaves the caller's result exactly as the
     * wrapped system filled it.
     */
    private val newResult = TargetingResult()

    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        targetingSystem.target(gunParams, result, forHighlighting)
        // The assist runs only after a miss and only when at least one step is configured; a
        // straight-ahead hit is returned untouched.
        if (!result.hasTargetHit() && aimAssistSettings.directionsCount > 0) {
            newResult.clear()
            tryHorizontalAimAssist(gunParams, newResult, forHighlighting)
            if (newResult.hasTargetHit()) {
                // The caller receives the rotated direction of the first candidate that hit, not
                // the original gun direction.
                result.setData(newResult.direction, newResult.getTargetHits())
            }
        }
    }

    private fun tryHorizontalAimAssist(globalGunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        // Up axis = elevationAxis x direction
        upAxis.x = globalGunParams.elevationAxis.y * globalGunParams.direction.z -
                globalGunParams.elevationAxis.z * globalGunParams.direction.y
        upAxis.y = globalGunParams.elevationAxis.z * globalGunParams.direction.x -
                globalGunParams.elevationAxis.x * globalGunParams.direction.z
        upAxis.z = globalGunParams.elevationAxis.x * globalGunParams.direction.y -
                globalGunParams.elevationAxis.y * globalGunParams.direction.x

        // Built once per call and then applied repeatedly, one side turning by +angleStep and the
        // other by -angleStep.
        lMatrix.init(upAxis, aimAssistSettings.angleStep)
        rMatrix.init(upAxis, -aimAssistSettings.angleStep)

        // Both copies restart from the unrotated direction on every call; the barrel origin is
        // only copied, never rotated.
        lGunParams.barrelOrigin.init(globalGunParams.barrelOrigin)
        lGunParams.direction.init(globalGunParams.direction)

        rGunParams.barrelOrigin.init(globalGunParams.barrelOrigin)
        rGunParams.direction.init(globalGunParams.direction)

        // With directionsCount 3 and angleStep 0.05, offsets tried are +0.05, -0.05, +0.1, -0.1,
        // +0.15, -0.15.
        repeat(aimAssistSettings.directionsCount) {
            repeat(2) { leftOrRight -> // 0 -> left , 1 -> right
                checkDirection(leftOrRight, globalGunParams, forHighlighting, result)
                if (result.hasTargetHit()) {
                    // Because repeat is inline, this return leaves tryHorizontalAimAssist from
                    // inside both loops.
                    return
                }
            }
        }
    }

    private fun checkDirection(leftOrRight: Int, globalGunParams: GlobalGunParams, forHighlighting: Boolean, result: TargetingResult) {
        val params = calculateGunParamsForDirection(leftOrRight, globalGunParams)

        targetingSystem.target(params, result, forHighlighting)
    }

    /**
     * Advances the chosen side's copy by one step, then rebuilds its elevation axis and muzzle
     * position from the new direction.
     */
    private fun calculateGunParamsForDirection(leftOrRight: Int, globalGunParams: GlobalGunParams): GlobalGunParams {
        val matrix = if (leftOrRight == 0) lMatrix else rMatrix
        val result = if (leftOrRight == 0) lGunParams else rGunParams

        // Вращаем текущее направление
        result.direction.transform(matrix)

        // Вычисляем ось возвышения
        result.elevationAxis.x = result.direction.y * upAxis.z - result.direction.z * upAxis.y
        result.elevationAxis.y = result.direction.z * upAxis.x - result.direction.x * upAxis.z
        result.elevationAxis.z = result.direction.x * upAxis.y - result.direction.y * upAxis.x

        // Позиция дульного среза
        result.muzzlePosition.init(result.barrelOrigin)
        // Muzzle = barrel origin + direction * barrelLength, with the length taken from the
        // original params since the copies don't carry it.
        result.muzzlePosition.apply {
            this.x += result.direction.x * globalGunParams.barrelLength
            this.y += result.direction.y * globalGunParams.barrelLength
            this.z += result.direction.z * globalGunParams.barrelLength
        }
        return result
    }
}
