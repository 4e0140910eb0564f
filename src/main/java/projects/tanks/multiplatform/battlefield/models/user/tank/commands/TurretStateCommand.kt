/*
 * Holds one mutable turret state command: a control input, its control type, a direction and a
 * rotation speed number. It can be filled field by field or all at once through the full
 * constructor.
 */
package projects.tanks.multiplatform.battlefield.models.user.tank.commands

open class TurretStateCommand {
	var controlInput: Float = 0f
	/**
	 * Has no default value, so it must be assigned before toString runs; reading it unassigned
	 * throws UninitializedPropertyAccessException.
	 */
	lateinit var controlType: TurretControlType
	var direction: Float = 0f
	var rotationSpeedNumber: Byte = 0

	constructor()

	constructor(controlInput: Float, controlType: TurretControlType, direction: Float, rotationSpeedNumber: Byte) {
		this.controlInput = controlInput
		this.controlType = controlType
		this.direction = direction
		this.rotationSpeedNumber = rotationSpeedNumber
	}

	override fun toString(): String {
		return ("TurretStateCommand [controlInput = " + controlInput + " controlType = " + controlType + " direction = "
			+ direction + " rotationSpeedNumber = " + rotationSpeedNumber + " " + "]")
	}

}
