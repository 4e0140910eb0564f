/*
 * Registers its tick function with the world on enable and removes it on disable; the flag makes
 * repeated calls no-ops.
 */
package alternativa.tanks

class TickFunctionController(private val func: TickFunction, private val world: World) {

	private var isTicking = false

	fun enable() {
		if (!isTicking) {
			isTicking = true
			world.addTickFunction(func)
		}
	}

	fun disable() {
		if (isTicking) {
			isTicking = false
			world.removeTickFunction(func)
		}
	}
}
