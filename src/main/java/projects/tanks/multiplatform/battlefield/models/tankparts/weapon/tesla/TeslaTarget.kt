/*
 * Describes one lightning target by its id, incarnation and position, and by whether it is a tank
 * or a globe lightning. position and type are lateinit, so toString on a no-arg instance throws
 * until both are set.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla

import alternativa.math.Vector3

class TeslaTarget {
	var id: Long = 0L
	var incarnation: Int = 0
	lateinit var position: Vector3
	lateinit var type: TeslaTargetType

constructor() {
	}

constructor(
		id: Long,
		incarnation: Int,
		position: Vector3,
		type: TeslaTargetType
	) {
		this.id = id
		this.incarnation = incarnation
		this.position = position
		this.type = type
	}

override fun toString(): String {
		var res: String = "TeslaTarget ["
		res += "id" + " = " + id + " "
		res += "incarnation" + " = " + incarnation + " "
		res += "position" + " = " + position + " "
		res += "type" + " = " + type + " "
		res += "]"
		return res
	}
}
