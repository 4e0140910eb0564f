/*
 * Defers a wrapped GraphicEffect, adding it to the scene and playing it only once the delay in
 * milliseconds has run out.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect

class DelayedEffect(
    delayMs: Int,
    val effect: GraphicEffect
) : GraphicEffect {
    private var delay: Int = delayMs
    private var effectStarted: Boolean = false
    private lateinit var container: Object3DContainer

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // The frame that crosses zero is used up: with 100 ms and 40 ms frames, delay goes 60, 20,
        // -20 and playing starts on the fourth frame.
        if (delay > 0) {
            delay -= timeDeltaMs
            return true
        }
        if (!effectStarted) {
            effectStarted = true
            effect.addedToScene(container)
        }
        return effect.play(timeDeltaMs, camera)
    }

    override fun destroy() {
        effect.destroy()
    }
}
