/*
 * Pairs a lightning's origin target with the targets in its cascade. Both are lateinit, so
 * toString throws UninitializedPropertyAccessException on a no-arg instance until both are set.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla

class TeslaLightningRecord {
	lateinit var cascade: kotlin.collections.List<TeslaTarget>
	lateinit var origin: TeslaTarget

constructor() {
	}

constructor(cascade: kotlin.collections.List<TeslaTarget>, origin: TeslaTarget) {
		this.cascade = cascade
		this.origin = origin
	}

override fun toString(): String {
		var res: String = "TeslaLightningRecord ["
		res += "cascade" + " = " + cascade.toString() + " "
		res += "origin" + " = " + origin + " "
		res += "]"
		return res
	}
}
