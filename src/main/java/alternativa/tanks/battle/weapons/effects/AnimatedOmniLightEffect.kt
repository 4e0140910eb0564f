/*
 * Plays a one-shot start animation on an omni light, then repeats a loop animation. Each loop
 * lasts `loopTime` with a random jitter. The light follows a `PositionProvider` every frame.
 * `stop` begins a fade that lasts `FADE_TIME` and then kills the effect. After the kill, `play`
 * returns false, and `destroy` removes the light from its container.
 */
package alternativa.tanks.battle.weapons.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.lights.OmniLight
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.PositionProvider

class AnimatedOmniLightEffect(
        private val positionProvider: PositionProvider,
        private val startAnimation: LightAnimation = LightAnimation.EMPTY,
        private val loopAnimation: LightAnimation = LightAnimation.EMPTY
) : GraphicEffect {

    private var alive = false
    private var container: Object3DContainer? = null
    private val light = OmniLight(0, 0f, 0f)
    private var currentTime = 0
    private var starting = false
    /**
     * Reflects whether the light is attached, not the `alive` flag, so it stays true after `kill`
     * until `destroy`.
     */
    val isAlive: Boolean
        get() = container != null

    private val startTime = startAnimation.liveTime
    private val loopTime = loopAnimation.liveTime
    /**
     * Width of the jitter window: a quarter of the loop length, using integer division.
     */
    private val random = loopTime / 4

    private var currentLoopTime = 0

    override fun addedToScene(container: Object3DContainer) {
        starting = true
        currentTime = 0
        alive = true
        fading = false
        fadeTime = 0
        this.container = container
        container.addChild(light)
    }

    private fun startLoop() {
        // Picks the next loop length as `loopTime` plus or minus half the jitter window. With
        // `loopTime` 400, `random` is 100, so the result falls between 350 and 450.
        currentLoopTime = (loopTime + (Math.random() * random - random / 2)).toInt()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (!alive) {
            return false
        } else {
            if (starting) {
                currentTime += timeDeltaMs
                startAnimation.updateByTime(light, currentTime, startTime)
                if (currentTime >= startTime) {
                    starting = false
                    currentTime = 0
                    startLoop()
                }
            } else {
                currentTime += timeDeltaMs
                if (currentTime > currentLoopTime) {
                    // A loop length of zero resets the time to 0 instead of taking a modulo by
                    // zero.
                    currentTime = if (currentLoopTime > 0) currentTime % currentLoopTime else 0
                    startLoop()
                }
                loopAnimation.updateByTime(light, currentTime, loopTime)
            }
            positionProvider.getPosition(position)
            light.setPosition(position)
            if (fading) {
                fadeTime += timeDeltaMs
                if (fadeTime <= FADE_TIME) {
                    // Float division gives a linear fade; at a `fadeTime` of 125 the intensity is
                    // halved.
                    light.intensity *= (1 - fadeTime / FADE_TIME)
                } else {
                    light.intensity = 0.0f
                    kill()
                }
            }
            // Still true in the frame that calls `kill`; the next call returns false.
            return true
        }
    }

    override fun destroy() {
        container?.removeChild(light)
        container = null
    }

    fun kill() {
        alive = false
    }

    private var fading = false
    private var fadeTime = 0


    fun stop() {
        fading = true
    }

    companion object {
        private val position = Vector3()

        private const val FADE_TIME = 250f
    }
}
