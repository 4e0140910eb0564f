/*
 * Constructor data carrying the drone activation sound; the no-argument constructor leaves
 * activationSound unassigned.
 */
package projects.tanks.multiplatform.battlefield.models.drone

import alternativa.resources.types.SoundResource

public class DroneSFXCC() {
	
	public lateinit var activationSound: SoundResource
	
	public constructor(activationSound: SoundResource) : this() {
		this.activationSound = activationSound
	}
	
	/**
	 * Throws UninitializedPropertyAccessException if activationSound was never assigned.
	 */
	public override fun toString():String {
		var result:String = "DroneSFXCC ["
		result += "activationSound = " + activationSound + " "
		result += "]"
		return result
	}
}
