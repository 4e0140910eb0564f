/*
 * Slides two box objects apart along x to open, or back together to close, over OPEN_TIME ms.
 * turnOn and turnOff pick the direction through toggle, and play then advances elapsedTime each
 * frame and moves the boxes. When elapsedTime reaches OPEN_TIME, play snaps the boxes to their end
 * positions, tells the toggle callback whether they opened or closed, and returns false.
 */
package alternativa.tanks.battle.weapons.types.terminator.sfx

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.terminator.components.TerminatorToggleCallback
import alternativa.tanks.sfx.GraphicEffect
import alternativa.utils.getTimer

class TerminatorOpenEffect(
		private val leftBox: Object3D,
		private val rightBox: Object3D,
		private val toggleCallback: TerminatorToggleCallback
) : GraphicEffect {
	private var reverse: Boolean = false

	// In milliseconds.
	private var elapsedTime: Int = 0
	private var startTime: Int = 0

	override fun addedToScene(container: Object3DContainer) {
		elapsedTime = 0
	}

	/**
	 * If the last toggle was less than OPEN_TIME ms ago, elapsedTime becomes the remaining time,
	 * so the boxes reverse from where they stand. For example, closing 200 ms after opening
	 * started restarts at 300 ms, which leaves rightBox at 20 in both directions.
	 */
	private fun toggle(reverse: Boolean) {
		this.reverse = reverse
		val now = getTimer()
		val elapsed = (now - startTime).toFloat()
		if (elapsed < OPEN_TIME) {
			elapsedTime = (OPEN_TIME - elapsed).toInt()
		}
		else {
			elapsedTime = 0
		}
		startTime = now - elapsedTime
	}

	fun turnOn() {
		toggle(false)
	}

	fun turnOff() {
		toggle(true)
	}

	override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
		elapsedTime += timeDeltaMs
		if (elapsedTime >= OPEN_TIME) {
			if (reverse) {
				reset()
				toggleCallback.onClosed()
			} else {
				rightBox.x = OPEN_LENGTH
				leftBox.x = -OPEN_LENGTH
				toggleCallback.onOpened()
			}
			return false
		}
		else {
			val destX = if (reverse) OPEN_LENGTH else 0.0f
			// The offset changes by OPEN_LENGTH/OPEN_TIME, or 0.1 units per ms. At 250 ms of
			// opening, rightBox is at 25 and leftBox at -25, and at 250 ms of closing both are 25
			// units from the centre.
			var x = (if (reverse) elapsedTime else -elapsedTime) / OPEN_TIME * OPEN_LENGTH
			rightBox.x = destX - x
			leftBox.x = x - destX
			return true
		}
	}

	override fun destroy() {
	}

	fun reset() {
		rightBox.x = 0.0f
		leftBox.x = 0.0f
	}

	companion object {

		const val OPEN_LENGTH: Float = 50.0f
		const val OPEN_TIME: Float = 500.0f
	}
}
