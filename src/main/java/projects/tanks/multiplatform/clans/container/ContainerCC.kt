/*
 * Holds a nullable list of Long values and prints it for debugging.
 */
package projects.tanks.multiplatform.clans.container

class ContainerCC (
	var objects: List<Long>? = null
) {
	override fun toString(): String {
		var s = "ContainerCC ["
		s += "objects = $objects "
		s += "]"
		return s
	}
}
