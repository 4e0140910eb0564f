/*
 * Holds a stream weapon's five numeric settings in mutable fields. It can be built empty, with
 * every field zero, or from all five values at once, and it prints them for debugging.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon

class StreamWeaponCC() {
	var autofireRechargeIntervalMs : Int = 0
	var energyCapacity : Float = 0.0f
	var energyDischargeSpeed : Float = 0.0f
	var energyRechargeSpeed : Float = 0.0f
	var weaponTickIntervalMsec : Float = 0.0f

	constructor(autofireRechargeIntervalMs : Int, energyCapacity : Float, energyDischargeSpeed : Float, energyRechargeSpeed : Float, weaponTickIntervalMsec : Float) : this() {
		this.autofireRechargeIntervalMs = autofireRechargeIntervalMs
		this.energyCapacity = energyCapacity
		this.energyDischargeSpeed = energyDischargeSpeed
		this.energyRechargeSpeed = energyRechargeSpeed
		this.weaponTickIntervalMsec = weaponTickIntervalMsec
	}

	/**
	 * Each value is followed by a space, so a default instance prints as "StreamWeaponCC
	 * [autofireRechargeIntervalMs = 0 energyCapacity = 0.0 ... weaponTickIntervalMsec = 0.0 ]".
	 */
	override fun toString() : String {
		var result = "StreamWeaponCC [autofireRechargeIntervalMs = " + autofireRechargeIntervalMs + " "
		result += "energyCapacity = " + energyCapacity + " "
		result += "energyDischargeSpeed = " + energyDischargeSpeed + " "
		result += "energyRechargeSpeed = " + energyRechargeSpeed + " "
		result += "weaponTickIntervalMsec = " + weaponTickIntervalMsec + " "
		result += "]"
		return result
	}
}
