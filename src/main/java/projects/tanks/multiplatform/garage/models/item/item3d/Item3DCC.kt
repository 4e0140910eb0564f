/*
 * Holds a single mounted flag, false by default, with a readable toString.
 */
package projects.tanks.multiplatform.garage.models.item.item3d

class Item3DCC(var mounted : Boolean = false) {

	override fun toString(): String {
		return "Item3DCC [mounted = ${mounted} " + "]"
	}
}
