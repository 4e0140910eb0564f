/*
 * Holds three sound resources as lateinit fields. The three-argument constructor fills all of them
 * at once. The empty constructor leaves them unset until they are assigned, and reading one before
 * then throws UninitializedPropertyAccessException.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx

import alternativa.resources.types.SoundResource

class TerminatorSFXCC {
	
	/**
	 * 0. resource closedSound
	 */
	lateinit var closedSound: SoundResource
	
	/**
	 * 1. resource openedSound
	 */
	lateinit var openedSound: SoundResource
	
	/**
	 * 2. resource servoSound
	 */
	lateinit var servoSound: SoundResource
	
	constructor()
	
	constructor(
		closedSound: SoundResource,
		openedSound: SoundResource,
		servoSound: SoundResource
	) {
		this.closedSound = closedSound
		this.openedSound = openedSound
		this.servoSound = servoSound
	}
	
	/**
	 * This reads all three fields, so it throws on an instance from the empty constructor until
	 * every sound is assigned.
	 */
	override fun toString(): String {
		var res = "TerminatorSFXCC [closedSound = $closedSound "
		res = "$res" + "openedSound = $openedSound "
		res = "$res" + "servoSound = $servoSound "
		res = "$res" + "]"
		return res
	}
}
