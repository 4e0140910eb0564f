/*
 * Holds one battle format's data: its description, format id and display name, plus two option
 * lists, one of defaults and one of options to show. Values come either from the full constructor
 * or by setting each property after calling the empty one.
 */
package projects.tanks.multiplatform.battleselect.model.formatbattle

import projects.tanks.multiplatform.battleservice.model.createparams.BattleOption

open class FormatBattleInfo {
	lateinit var description: String

	lateinit var formatId: String

	lateinit var name: String

	lateinit var optionsDefaults: List<out BattleOption>

	lateinit var optionsToShow: List<out BattleOption>

	/**
	 * Leaves every property unassigned; reading any of them, including through toString, throws
	 * until it has been set.
	 */
	constructor() {
	}

	constructor(description: String, formatId: String, name: String, optionsDefaults: List<out BattleOption>, optionsToShow: List<out BattleOption>) {
		this.description = description
		this.formatId = formatId
		this.name = name
		this.optionsDefaults = optionsDefaults
		this.optionsToShow = optionsToShow
	}

	override fun toString(): String {
		var str = "FormatBattleInfo [";
		str += "description = ${description} ";
		str += "formatId = ${formatId} ";
		str += "name = ${name} ";
		str += "optionsDefaults = ${optionsDefaults} ";
		str += "optionsToShow = ${optionsToShow} ";
		str += "]";
		return str;
	}
}
