/*
 * Holds the speed and handling figures for one tank, both the base values and the current ones, as
 * one mutable object. The model base registers this class as the model's constructor type with the
 * protocol, which builds and fills it. Every field starts at zero, so anything not set by the
 * decoder reads as a stopped tank.
 */
package projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics

class SpeedCharacteristicsCC (
var baseAcceleration: Float = 0F,
var baseSpeed: Float = 0F,
var baseTurnSpeed: Float = 0F,
var baseTurretRotationSpeed: Float = 0F,
var currentAcceleration: Float = 0F,
var currentSpeed: Float = 0F,
var currentTurnSpeed: Float = 0F,
var currentTurretRotationSpeed: Float = 0F,
var deceleration: Float = 0F,
var reverseAcceleration: Float = 0F,
var turnAcceleration: Float = 0F,
var turnDeceleration: Float = 0F,
var turnReverseAcceleration: Float = 0F)  {


	/**
	 * Lists every field in declaration order, each followed by a space, so the text ends with a
	 * space before the closing bracket.
	 */
	override fun toString() : String {
		return "SpeedCharacteristicsCC [" +
		"baseAcceleration = " + baseAcceleration + " " +
		"baseSpeed = " + baseSpeed + " " +
		"baseTurnSpeed = " + baseTurnSpeed + " " +
		"baseTurretRotationSpeed = " + baseTurretRotationSpeed + " " +
		"currentAcceleration = " + currentAcceleration + " " +
		"currentSpeed = " + currentSpeed + " " +
		"currentTurnSpeed = " + currentTurnSpeed + " " +
		"currentTurretRotationSpeed = " + currentTurretRotationSpeed + " " +
		"deceleration = " + deceleration + " " +
		"reverseAcceleration = " + reverseAcceleration + " " +
		"turnAcceleration = " + turnAcceleration + " " +
		"turnDeceleration = " + turnDeceleration + " " +
		"turnReverseAcceleration = " + turnReverseAcceleration + " " +
		"]"
	}

}
