/*
 * Per-frame hooks for a bonus's visuals: start, a pre-physics step with dt, interpolation and
 * rendering.
 */
package alternativa.tanks.bonuses

interface BonusController {

	fun start()

	fun interpolatePhysicsState(interpolationCoeff: Float)

	fun runBeforePhysicsUpdate(dt: Float)

	fun render()
}
