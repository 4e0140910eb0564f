/*
 * Holds one maximum-health value, set by the second constructor or later, and prints it in
 * toString.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple

class SimpleArmorCC {
	var maxHealth = 0
	
	constructor()
	
	constructor(maxHealth: Int) {
		this.maxHealth = maxHealth
	}
	
	override fun toString(): String {
		return "SimpleArmorCC [maxHealth = " + maxHealth + " " + "]"
	}
}
