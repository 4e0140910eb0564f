/*
 * Drives an omni light through a `LightAnimation` over `lifeTimeMs`, either once or looped. Each
 * frame the light is moved to the point that `positionProvider` writes. Its intensity is then
 * faded linearly with camera distance between three quarters of `maxDistance` and `maxDistance`.
 * `addedToScene` must run before `play`, and `destroy` detaches the light.
 */
package alternativa.tanks.battle.weapons.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.lights.OmniLight
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.LightAnimation

class AnimatedLightEffect(
        private val animation: LightAnimation,
        private val maxDistance: Float = DEFAULT_MAX_DISTANCE,
        var lifeTimeMs: Int = animation.liveTime,
        private val looped: Boolean = false,
        private val positionProvider: (position: Vector3) -> Unit) : GraphicEffect {
    private var alive = false
    private var container: Object3DContainer? = null
    private val light = OmniLight(0, 0f, 0f)
    /**
     * The fade starts at three quarters of `maxDistance`; with the default of 99999 it starts at
     * 74999.25.
     */
    private var fadeDistance = maxDistance / 4 * 3
    private var currentTime = 0

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(light)
        alive = true
        currentTime = 0
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // A zero lifetime ends the effect at once, so the modulo on the looped path never divides
        // by zero.
        if (lifeTimeMs == 0) return false

        if (alive) {
            animation.updateByTime(light, currentTime, lifeTimeMs)
            positionProvider(position)
            light.setPosition(position)

            currentTime += timeDeltaMs
            if (currentTime > lifeTimeMs) {
                if (looped) {
                    // A looped effect wraps around: with a lifetime of 500 and a current time of
                    // 520, playback continues from 20.
                    currentTime %= lifeTimeMs
                } else {
                    alive = false
                }
            }

            // Fade
            val distanceSqrt = position.distance(camera.position)
            light.visible = true
            if (distanceSqrt > fadeDistance) {
                // Scales linearly from 1 at `fadeDistance` down to 0 at `maxDistance`. For
                // example, with a max of 400, a fade distance of 300 and a distance of 350, the
                // multiplier is 0.5.
                val multiplier = 1 - (distanceSqrt - fadeDistance) / (maxDistance - fadeDistance)
                light.intensity *= multiplier

                light.visible = distanceSqrt < maxDistance
            }
        } else {
            return false
        }
        // A non-looped effect still renders the frame in which it expires, then reports false.
        return alive
    }

    override fun destroy() {
        container?.removeChild(light)
        container = null
    }

    fun kill() {
        alive = false
    }

    companion object {
        /**
         * Scratch vector shared by all instances; `positionProvider` overwrites it each frame
         * before it is read.
         */
        private var position = Vector3()
        private const val DEFAULT_MAX_DISTANCE = 99999f
    }
}
