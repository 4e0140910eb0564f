/*
 * Holds the initial battle statistics state, and is the type whose codec StatisticsModelBase
 * registers as the model's constructor codec. The no-argument constructor leaves the lateinit
 * fields unset. The secondary constructor assigns every field. toString renders all fields in one
 * line.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits

@Suppress("FoldInitializerAndIfToElvis")
class StatisticsModelCC() {
	/**
	 * These lateinit fields stay unset after the no-argument constructor. Reading one, including
	 * through toString, throws UninitializedPropertyAccessException until it is assigned.
	 */
	lateinit var limits: BattleLimits
	lateinit var mapName: String
	lateinit var modeName: String
	lateinit var suspiciousByIpUserIds: List<Long>
	lateinit var suspiciousUserIds: List<Long>
	/**
	 * These two are nullable and default to null, so they can be absent without making the object
	 * unusable.
	 */
	var battleName: String? = null
	var equipmentConstraintsMode: String? = null
	var fund: Int = 0
	var matchBattle: Boolean = false
	var maxPeopleCount: Int = 0
	var parkourMode: Boolean = false
	var running: Boolean = false
	var spectator: Boolean = false
	var timeLeft: Int = 0
	var valuableRound: Boolean = false

	constructor(
		battleName: String?,
		equipmentConstraintsMode: String?,
		fund: Int,
		limits: BattleLimits,
		mapName: String,
		matchBattle: Boolean,
		maxPeopleCount: Int,
		modeName: String,
		parkourMode: Boolean,
		running: Boolean,
		spectator: Boolean,
		suspiciousByIpUserIds: List<Long>,
		suspiciousUserIds: List<Long>,
		timeLeft: Int,
		valuableRound: Boolean
	) : this() {
		this.battleName = battleName
		this.equipmentConstraintsMode = equipmentConstraintsMode
		this.fund = fund
		this.limits = limits
		this.mapName = mapName
		this.matchBattle = matchBattle
		this.maxPeopleCount = maxPeopleCount
		this.modeName = modeName
		this.parkourMode = parkourMode
		this.running = running
		this.spectator = spectator
		this.suspiciousByIpUserIds = suspiciousByIpUserIds
		this.suspiciousUserIds = suspiciousUserIds
		this.timeLeft = timeLeft
		this.valuableRound = valuableRound
	}

	/**
	 * Produces text such as "StatisticsModelCC [battleName = null equipmentConstraintsMode = null
	 * fund = 0 ... ]". Each field is followed by a space, including the last one before the
	 * bracket.
	 */
	override fun toString(): String {
		var result: String = "StatisticsModelCC [battleName = $battleName "
		result = result + "equipmentConstraintsMode = $equipmentConstraintsMode "
		result = result + "fund = $fund "
		result = result + "limits = $limits "
		result = result + "mapName = $mapName "
		result = result + "matchBattle = $matchBattle "
		result = result + "maxPeopleCount = $maxPeopleCount "
		result = result + "modeName = $modeName "
		result = result + "parkourMode = $parkourMode "
		result = result + "running = $running "
		result = result + "spectator = $spectator "
		result = result + "suspiciousByIpUserIds = $suspiciousByIpUserIds "
		result = result + "suspiciousUserIds = $suspiciousUserIds "
		result = result + "timeLeft = $timeLeft "
		result = result + "valuableRound = $valuableRound "
		result = result + "]"
		return result
	}
}
