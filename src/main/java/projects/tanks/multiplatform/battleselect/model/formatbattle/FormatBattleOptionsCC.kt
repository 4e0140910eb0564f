/*
 * Carries the list of battle formats that the format options model receives as its constructor
 * data; its codec is registered by that model.
 */
package projects.tanks.multiplatform.battleselect.model.formatbattle

open class FormatBattleOptionsCC {
	lateinit var formats: List<out FormatBattleInfo>

	constructor() {
	}

	constructor(formats: List<out FormatBattleInfo>) {
		this.formats = formats
	}

	override fun toString(): String {
		var str = "FormatBattleOptionsCC [";
		str += "formats = ${formats} ";
		str += "]";
		return str;
	}
}
