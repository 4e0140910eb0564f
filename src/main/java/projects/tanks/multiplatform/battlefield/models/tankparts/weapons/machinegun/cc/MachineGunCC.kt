/*
 * Holds the machine gun's configuration and start state as mutable fields. An instance is built
 * either with every field zeroed or from a full argument list, and toString prints every field in
 * declaration order.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc

class MachineGunCC {
	var maxRicochetAngle : Float

	var maxRicochetCount : Int

	var shellRadius : Float

	var shellSpeed : Float

	var shotRange : Float

	var spinDownTime : Int

	var spinUpTime : Int

	var started : Boolean

	var state : Float

	var temperatureHittingTime : Int

	var weaponTurnDecelerationCoeff : Float

	/**
	 * Every number becomes zero and started becomes false, so an instance made this way has zero
	 * range, speed and timings until its fields are assigned.
	 */
	constructor() {this.maxRicochetAngle = 0f
		this.maxRicochetCount = 0
		this.shellRadius = 0f
		this.shellSpeed = 0f
		this.shotRange = 0f
		this.spinDownTime = 0
		this.spinUpTime = 0
		this.started = false
		this.state = 0f
		this.temperatureHittingTime = 0
		this.weaponTurnDecelerationCoeff = 0f
	}

	/**
	 * Arguments are positional, in the same alphabetical order as the fields; neighbouring
	 * parameters often share a type (Float or Int), so two swapped arguments still compile.
	 */
	constructor(maxRicochetAngle : Float, maxRicochetCount : Int, shellRadius : Float, shellSpeed : Float, shotRange : Float, spinDownTime : Int, spinUpTime : Int, started : Boolean, state : Float, temperatureHittingTime : Int, weaponTurnDecelerationCoeff : Float) {
		this.maxRicochetAngle = maxRicochetAngle
		this.maxRicochetCount = maxRicochetCount
		this.shellRadius = shellRadius
		this.shellSpeed = shellSpeed
		this.shotRange = shotRange
		this.spinDownTime = spinDownTime
		this.spinUpTime = spinUpTime
		this.started = started
		this.state = state
		this.temperatureHittingTime = temperatureHittingTime
		this.weaponTurnDecelerationCoeff = weaponTurnDecelerationCoeff
	}

	/**
	 * Appends each field as "name = value " in declaration order. A zeroed instance gives
	 * "MachineGunCC [maxRicochetAngle = 0.0 maxRicochetCount = 0 ... weaponTurnDecelerationCoeff =
	 * 0.0 ]", with a space before the closing bracket.
	 */
	override fun toString() : String {
		var _res = "MachineGunCC ["

		_res += "maxRicochetAngle = " + this.maxRicochetAngle + " "

		_res += "maxRicochetCount = " + this.maxRicochetCount + " "

		_res += "shellRadius = " + this.shellRadius + " "

		_res += "shellSpeed = " + this.shellSpeed + " "

		_res += "shotRange = " + this.shotRange + " "

		_res += "spinDownTime = " + this.spinDownTime + " "

		_res += "spinUpTime = " + this.spinUpTime + " "

		_res += "started = " + this.started + " "

		_res += "state = " + this.state + " "

		_res += "temperatureHittingTime = " + this.temperatureHittingTime + " "

		_res += "weaponTurnDecelerationCoeff = " + this.weaponTurnDecelerationCoeff + " "

		_res += "]"
		return _res
	}


}
