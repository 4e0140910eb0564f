/*
 * Drives a pooled light. While alive, play runs the start animation once over startTime ms, then
 * repeats the loop animation in periods of loopTime varied at random by up to random/2 either way.
 * On each frame it also moves the light to the position provider's point. stop begins a fade, and
 * destroy detaches the light, destroys the position provider and recycles the object.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Light3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

open class StreamLightEffect<T : Light3D>(pool: Pool, light: T) : PooledObject(pool), GraphicEffect {
	
	var alive: Boolean = false
	var loopTime: Int = 0
	var currentTime: Int = 0
	var currentLoopTime: Int = 0
	var random: Int = 0
	var startTime: Int = 0
    var container: Object3DContainer? = null
	var light: T = light
	var positionProvider: PooledPositionProvider = PooledPositionProvider.NULL
	var startAnimation: LightAnimation = LightAnimation.EMPTY
	var loopAnimation: LightAnimation = LightAnimation.EMPTY
	var fading: Boolean = false
	var starting: Boolean = false

	var fadeTime: Int = 0

	override fun addedToScene(container: Object3DContainer) {
		this.container = container
		container.addChild(light)
	}
	
	private fun startLoop() {
		// For example, a loopTime of 1000 with a random of 200 gives a period between 900 and 1100
		// ms.
		currentLoopTime = (loopTime + (Math.random() * random - random / 2)).toInt()
	}
	
	override fun play(timeDeltaMs : Int, camera: GameCamera) : Boolean {
		if (!alive) return false
		
		if (starting) {
			currentTime += timeDeltaMs
			startAnimation.updateByTime(light, currentTime, startTime)
			// When the start animation ends, the clock resets and the first loop period is drawn.
			if (currentTime >= startTime) {
				starting = false
				currentTime = 0
				startLoop()
			}
		} else {
			currentTime += timeDeltaMs
			if (currentTime > currentLoopTime) {
				// Keeps the overshoot rather than dropping it, then draws a new period. The
				// animation itself is still timed against loopTime, not against the drawn period.
				currentTime %= currentLoopTime
				startLoop()
			}
			loopAnimation.updateByTime(light, currentTime, loopTime)
		}
		positionProvider.getPosition(position)
		light.setPosition(position)
		
		if (fading) {
			fadeTime += timeDeltaMs
			if (fadeTime <= FADE_TIME) {
				// This runs after the animation has set this frame's intensity, and the factor
				// falls from 1 to 0 over 250 ms, so at 125 ms the light is halved.
				light.intensity *= 1 - fadeTime / FADE_TIME
			} else {
				light.intensity = 0f
				// After the fade, the effect marks itself dead, and the next call to play returns
				// false.
				this.kill()
			}
		}

		return true
	}
	
	override fun destroy() {
		if (container != null)
			container!!.removeChild(light)
		container = null

		startAnimation = LightAnimation.EMPTY
		loopAnimation = LightAnimation.EMPTY
		// This effect owns the provider and destroys it along with itself.
		positionProvider.destroy()
		positionProvider = PooledPositionProvider.NULL
		recycle()
	}
	
	fun kill() {
		alive = false	
	}
	
	open fun stop() {
		fading = true
		fadeTime = 0
	}
	
	companion object {
		private const val FADE_TIME: Float = 250f

		/** временный вектор для избежания конструирования новых в широко используемых методах. */
		private val position = Vector3()
	}
}
