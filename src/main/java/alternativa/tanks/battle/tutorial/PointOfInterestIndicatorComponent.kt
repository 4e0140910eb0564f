/*
 * Drives a point-of-interest indicator entity from events on the owning entity. A show event
 * copies the colour offsets, arrow scale, arrow height, circle size and position source onto the
 * indicator, and registers an after-physics tick the first time. Each tick asks the position
 * source for the current point and moves the indicator there. A hide event unregisters the tick,
 * hides the indicator and drops the source.
 */
package alternativa.tanks.battle.tutorial

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent

class PointOfInterestIndicatorComponent : EntityComponent(), TickFunction {
	private lateinit var indicator: PointOfInterestIndicator
	private var isVisible = false
	private var positionProvider: Vector3Provider? = null

	override val tickGroup: TickGroup
		get() = TickGroup.AFTER_PHYSICS

	override fun initComponent() {
		indicator = createIndicator()

		entity.on(ShowPointOfInterestIndicator::class, 0, false) { show(it) }
		entity.on(HidePointOfInterestIndicator::class, 0, false) { hide() }
	}

	private fun createIndicator(): PointOfInterestIndicator =
			world.createEntity {
				it.createComponent(PointOfInterestIndicator::class) {}
			}.getComponent(PointOfInterestIndicator::class)

	private fun show(m: ShowPointOfInterestIndicator) {
		indicator.setHueOffset(m.hueOffset)
		indicator.setSaturationOffset(m.saturationOffset)
		// The height is taken in hundredths, so an arrowHeight of 150 gives a scale of 1.5.
		indicator.arrow.scale = m.arrowHeight / 100f
		indicator.baseArrowZ = m.baseArrowZ
		indicator.circleSize = m.circleSize
		positionProvider = m.positionProvider

		// A repeated show event only refreshes the parameters; the flag keeps the tick function
		// from being added twice.
		if (!isVisible) {
			isVisible = true
			indicator.show()
			world.addTickFunction(this)
		}
	}

	private fun hide() {
		world.removeTickFunction(this)
		indicator.hide()
		positionProvider = null
		isVisible = false
	}

	override fun tick(time: Int, deltaMillis: Int) {
		positionProvider?.let {
			it(position)
			indicator.setPosition(position)
		}
	}

	companion object {
		/**
		 * One scratch vector is shared by all instances: each tick hands it to the provider and
		 * then passes it to setPosition.
		 */
		private val position: Vector3 = Vector3()
	}
}
