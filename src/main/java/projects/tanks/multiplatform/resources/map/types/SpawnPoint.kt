/*
 * Record pairing a position and a rotation vector with a SpawnPointType, where all three are
 * required before any read.
 */
package projects.tanks.multiplatform.resources.map.types

open class SpawnPoint {
	lateinit var position: Vector3D
	lateinit var rotation: Vector3D
	lateinit var type: SpawnPointType
	
	constructor() {
	
	}
	
	constructor(position: Vector3D, rotation: Vector3D, type: SpawnPointType) {
		this.position = position
		this.rotation = rotation
		this.type = type
	}
	
	/**
	 * The type prints as its enum constant name, and any unset field makes this call throw.
	 */
	override fun toString(): String {
		var result = "SpawnPoint ["
		result += "position = " + position + " "
		result += "rotation = " + rotation + " "
		result += "type = " + type + " "
		result += "]"
		return result
	}
}
