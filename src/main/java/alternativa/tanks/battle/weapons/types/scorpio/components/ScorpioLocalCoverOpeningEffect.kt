/*
 * Animates a weapon cover by tilting its X rotation away from its starting angle and back. It
 * eases the cover open over openingTime, then holds it open until the ScorpioWeapon reports the
 * primary weapon almost ready, after which it eases the cover back over closingTimeMs. The effect
 * ends once primaryWeaponStatus equals 1, and destroy restores the starting rotation.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.bezier
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect

class ScorpioLocalCoverOpeningEffect(val cover: Object3D,
                                     val angle: Float,
                                     val openingTime: Float,
                                     val closingTimeMs: Float,
                                     val scorpioWeapon: ScorpioWeapon) : GraphicEffect {

    private val initialRotationX: Float

    private var closingStartTime = 0
    private var elapsedTime = 0

    init {
        initialRotationX = cover.rotationX
    }

    override fun addedToScene(container: Object3DContainer) {
        closingStartTime = 0
        elapsedTime = 0
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        elapsedTime += timeDeltaMs

        if (scorpioWeapon.primaryWeaponStatus == 1f) {
            return false
        }
        if (elapsedTime < openingTime) {
            cover.rotationX = initialRotationX - angle * bezier(elapsedTime / openingTime, 0f, 0f, 1f, 1f)
            return true
        }

        if (scorpioWeapon.isPrimaryWeaponAlmostReady(0.3f)) {
            // Closing time builds up only on ticks where the weapon is almost ready, so the cover
            // stays where it is whenever readiness drops.
            closingStartTime += timeDeltaMs
        }

        val fraction = (closingStartTime / closingTimeMs).coerceAtMost(1f)

        cover.rotationX = initialRotationX - angle * bezier(fraction, 1f, 0.8f, 0f, 0f)

        return true
    }

    override fun destroy() {
        cover.rotationX = initialRotationX
    }
}
