/*
 * Groups the settings of a two-part weapon: a RailgunCC for the primary part, a RocketLauncherCC
 * for the secondary part, and a kickback value for the secondary.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC

class TerminatorCC() {
	/**
	 * After the no-argument constructor, both of these references are still unset. Reading either
	 * one, including through toString, throws UninitializedPropertyAccessException until it is
	 * assigned.
	 */
	lateinit var primaryCC : RailgunCC
	lateinit var secondaryCC : RocketLauncherCC
	var secondaryKickback : Float = 0.0f

	constructor(primaryCC : RailgunCC, secondaryCC : RocketLauncherCC, secondaryKickback : Float) : this() {
		this.primaryCC = primaryCC
		this.secondaryCC = secondaryCC
		this.secondaryKickback = secondaryKickback
	}

	override fun toString() : String {
		var result = "TerminatorCC [primaryCC = " + primaryCC + " "
		result += "secondaryCC = " + secondaryCC + " "
		result += "secondaryKickback = " + secondaryKickback + " "
		result += "]"
		return result
	}
}
