/*
 * Mutable record of one placed prop, with optional group name, rotation and scale. It is built
 * either empty and filled by assignment, or fully by the second constructor, and toString prints
 * every field in declaration order.
 */
package projects.tanks.multiplatform.resources.map.types

open class Prop {
	var groupName: String? = null
	var id: Int = 0
	lateinit var libraryName: String
	var materialId: Int = 0
	lateinit var name: String
	lateinit var position: Vector3D
	var rotation: Vector3D? = null
	var scale: Vector3D? = null
	
	/**
	 * Leaves libraryName, name and position unset, so each must be assigned before it is read.
	 */
	constructor() {
	
	}
	
	constructor(groupName: String?, id: Int, libraryName: String, materialId: Int, name: String, position: Vector3D, rotation: Vector3D?, scale: Vector3D?) {
		this.groupName = groupName
		this.id = id
		this.libraryName = libraryName
		this.materialId = materialId
		this.name = name
		this.position = position
		this.rotation = rotation
		this.scale = scale
	}
	
	/**
	 * Reading an unassigned lateinit field here throws UninitializedPropertyAccessException, while
	 * null optional fields print as "null".
	 */
	override fun toString(): String {
		var result = "Prop ["
		result += "groupName = " + groupName + " "
		result += "id = " + id + " "
		result += "libraryName = " + libraryName + " "
		result += "materialId = " + materialId + " "
		result += "name = " + name + " "
		result += "position = " + position + " "
		result += "rotation = " + rotation + " "
		result += "scale = " + scale + " "
		result += "]"
		return result
	}
}
