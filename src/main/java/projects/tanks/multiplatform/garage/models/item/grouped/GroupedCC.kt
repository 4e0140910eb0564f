/*
 * Holds a group number and a grouped flag, with a readable toString.
 */
package projects.tanks.multiplatform.garage.models.item.grouped

class GroupedCC(var group : Int = 0, var grouped : Boolean = false) {

	override fun toString(): String {
		return "GroupedCC [group = ${group} " + "grouped = ${grouped} " + "]"
	}
}
