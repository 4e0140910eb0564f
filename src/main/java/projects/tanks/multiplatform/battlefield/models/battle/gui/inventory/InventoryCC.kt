/*
 * Holds the ultimateEnabled flag for the inventory model; it stays false unless set through the
 * one-argument constructor or assigned later.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.inventory

class InventoryCC {
	constructor() {
	}

	constructor(ultimateEnabled: Boolean) {
		this.ultimateEnabled = ultimateEnabled
	}
	var ultimateEnabled: Boolean = false 
	override fun toString(): String {
		return "InventoryCC [ultimateEnabled = " + 
		ultimateEnabled + " " +
		"]"
	}
}
