/*
 * Carries one integer, clientTickPeriodMs, whose codec BattleLockingModelBase registers; the empty
 * constructor leaves it at zero.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.locking

class BattleLockingCC {


	var clientTickPeriodMs:Int = 0


	constructor(){
	}



	constructor(clientTickPeriodMs:Int) : super(){
		this.clientTickPeriodMs = clientTickPeriodMs
	}



	override fun toString(): String{
		return "BattleLockingCC [" + "clientTickPeriodMs = $clientTickPeriodMs" + " ]"  
	}

}
