/*
 * Describes one meteor by its ground and upper positions and two millisecond timings;
 * MeteorStormCC keeps these in currentMeteors.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors

import alternativa.math.Vector3

class MeteorDescriptor {


	/**
	 * Reading groundPosition or upperPosition, toString included, before they are assigned throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var groundPosition:Vector3

	var lifeTimeMs:Int = 0

	var timeToFlyMs:Int = 0

	lateinit var upperPosition:Vector3


	constructor(){
	}



	constructor(groundPosition:Vector3, lifeTimeMs:Int, timeToFlyMs:Int, upperPosition:Vector3) : super(){
		this.groundPosition = groundPosition
		this.lifeTimeMs = lifeTimeMs
		this.timeToFlyMs = timeToFlyMs
		this.upperPosition = upperPosition
	}



	override fun toString(): String{
		return "MeteorDescriptor [" + "groundPosition = $groundPosition" + " lifeTimeMs = $lifeTimeMs" + " timeToFlyMs = $timeToFlyMs" + " upperPosition = $upperPosition" + " ]"  
	}

}
