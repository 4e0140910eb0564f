/*
 * Holds the list of SpawnPoint records, so toString output nests each point's own bracketed text.
 */
package projects.tanks.multiplatform.resources.map.types

open class SpawnPoints {
	lateinit var spawnPoint: List<SpawnPoint>
	
	constructor() {
	
	}
	
	constructor(spawnPoint: List<SpawnPoint>) {
		this.spawnPoint = spawnPoint
	}
	
	/**
	 * Fails if spawnPoint is still unassigned when this runs.
	 */
	override fun toString(): String {
		var result = "SpawnPoints ["
		result += "spawnPoint = " + spawnPoint + " "
		result += "]"
		return result
	}
}
