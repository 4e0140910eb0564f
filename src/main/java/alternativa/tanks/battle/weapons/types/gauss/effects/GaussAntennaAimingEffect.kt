/*
 * Rotates a Gauss antenna about its X axis at a constant speed, between 0 and a fixed negative
 * fully opened angle. init chooses the direction, records the start angle and returns the expected
 * duration in milliseconds. play then advances the angle by elapsed time and returns true until
 * the target is reached.
 */
package alternativa.tanks.battle.weapons.types.gauss.effects

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect

class GaussAntennaAimingEffect(private val antenna: Object3D) : GraphicEffect {
    private var changeAngleSpeed = 0f
    private var time = 0
    private var statingAngle = 0f
    private var targetAngle = fullOpenedAngle
        get() = if (openMode) fullOpenedAngle else 0f
    private var targetIsStillActual = true
        get() = if (openMode) antenna.rotationX > fullOpenedAngle else antenna.rotationX < 0f
    private var openMode = true

    fun init(openMode: Boolean): Int {
        statingAngle = antenna.rotationX
        this.openMode = openMode
        changeAngleSpeed = if (openMode) openSpeed else closeSpeed
        time = 0

        // Opening from 0 gives -1.0471976 / -0.0026179939 = 400 ms, and closing from fully open
        // gives 1.0471976 / 0.0034906587 = 300 ms.
        return ((targetAngle - statingAngle) / changeAngleSpeed).toInt()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        time += timeDeltaMs

        // The clamp keeps the angle within [fullOpenedAngle, 0] even when the last frame
        // overshoots the target.
        antenna.rotationX = (statingAngle + time * changeAngleSpeed).coerceIn(fullOpenedAngle, 0f)

        return targetIsStillActual
    }

    override fun addedToScene(container: Object3DContainer) {
    }

    override fun destroy() {
    }

    fun reset() {
        antenna.rotationX = 0f
    }

    companion object {
        private const val openSpeed = -0.0026179939f
        private const val closeSpeed = 0.0034906587f

        private const val fullOpenedAngle = -1.0471976f
        private const val openAntennaTimeMs = 400
        private const val closeAntennaTimeMs = 300
    }
}
