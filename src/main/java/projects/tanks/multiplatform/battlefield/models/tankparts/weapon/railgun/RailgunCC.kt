/*
 * Holds the two values chargingTimeMsec and weakeningCoeff that RailgunModelBase registers as this
 * model's constructor data, along with a readable string form of them.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun

class RailgunCC {

	var chargingTimeMsec:Int = 0

	var weakeningCoeff:Float = 0f

	/**
	 * With no arguments, the fields keep their defaults of 0 and 0f.
	 */
	constructor()

	constructor(chargingTimeMsec:Int, weakeningCoeff:Float) {
		this.chargingTimeMsec = chargingTimeMsec;
		this.weakeningCoeff = weakeningCoeff;
	}

	/**
	 * With default values this gives "RailgunCC [chargingTimeMsec = 0 weakeningCoeff = 0.0 ]", and
	 * each value is followed by a space.
	 */
	override fun toString():String {
		var result:String = "RailgunCC [";
		result += "chargingTimeMsec = " + this.chargingTimeMsec + " ";
		result += "weakeningCoeff = " + this.weakeningCoeff + " ";
		result += "]";
		return result;
	}
}
