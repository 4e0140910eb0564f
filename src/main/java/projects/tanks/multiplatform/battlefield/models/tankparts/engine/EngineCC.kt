/*
 * Carries an engine's sound resources for idle, moving, start-moving, start and stop-moving. The
 * first three are non-null lateinit values, and the last two may be null.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.engine

import alternativa.resources.types.SoundResource

class EngineCC {
	lateinit var engineIdleSound: SoundResource
	lateinit var engineMovingSound: SoundResource
	lateinit var engineStartMovingSound: SoundResource
	var engineStartSound: SoundResource? = null
	var engineStopMovingSound: SoundResource? = null
	
	/**
	 * Leaves the three lateinit sounds unset, so they must be assigned before anything reads them,
	 * including toString.
	 */
	constructor()
	
	constructor(engineIdleSound: SoundResource, engineMovingSound: SoundResource, engineStartMovingSound: SoundResource, engineStartSound: SoundResource?, engineStopMovingSound: SoundResource?) {
		this.engineIdleSound = engineIdleSound
		this.engineMovingSound = engineMovingSound
		this.engineStartMovingSound = engineStartMovingSound
		this.engineStartSound = engineStartSound
		this.engineStopMovingSound = engineStopMovingSound
	}
	
	/**
	 * Prints null for a missing start or stop-moving sound.
	 */
	override fun toString(): String {
		return "EngineCC [engineIdleSound = " + engineIdleSound + " " + "engineMovingSound = " + engineMovingSound + " " + "engineStartMovingSound = " + engineStartMovingSound + " " + "engineStartSound = " + engineStartSound + " " + "engineStopMovingSound = " + engineStopMovingSound + " " + "]"
	}
}
