/*
 * Slides a mesh along a configured vector as an effects-group tick function. play or playReverse
 * sets the direction and enables ticking; each tick moves progress, clamped to 0..1, by elapsed
 * time over that direction's duration. The mesh is then placed at its starting position plus
 * moveVector times progress. At the end for the current direction, ticking stops and onFinish
 * receives true when moving forward.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup

class AnimatedLinearMotor(
        private val mesh: Mesh,
        private val config: Config,
        private val onFinish: (forward: Boolean) -> Unit
) : TickFunction {

    private var progress: Float = 0.0f

    private var reverse: Boolean = false

    override var tickEnabled: Boolean = false
        private set

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    /**
     * Captured once at construction, so each tick positions the mesh from this origin, not its
     * current spot.
     */
    private val originPosition: Vector3 = Vector3().init(mesh.position)

    private fun setProgress(value: Float) {
        progress = value.coerceIn(0.0f, 1.0f)
    }

    fun play() {
        reverse = false
        tickEnabled = true
    }

    fun playReverse() {
        reverse = true
        tickEnabled = true
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (!tickEnabled) return

        // For example, 16 ms forward with animationTimeMs 400 adds 0.04; reversing subtracts 16
        // over reverseAnimationTimeMs.
        val deltaTime = (deltaMillis.toFloat() * (if (reverse) -1 else 1)) / (if (reverse) config.reverseAnimationTimeMs else config.animationTimeMs)

        setProgress(progress + deltaTime)

        mesh.position
                .init(config.moveVector)
                .scale(progress)
                .add(originPosition)

        if ((progress >= 1 && !reverse) || (progress <= 0 && reverse)) {
            tickEnabled = false
            onFinish(!reverse)
        }
    }

    data class Config(
            val moveVector: Vector3,
            val animationTimeMs: Int,
            val reverseAnimationTimeMs: Int
    )
}
