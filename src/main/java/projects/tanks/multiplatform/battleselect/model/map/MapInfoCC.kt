/*
 * Describes one map for battle selection: its id and name, whether it is enabled or marked for
 * matchmaking, its player capacity, preview image, rank range and supported battle modes, and both
 * a current and a default theme. Instances are filled by the full constructor or by setting
 * properties after calling the empty one.
 */
package projects.tanks.multiplatform.battleselect.model.map

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme

open class MapInfoCC {
	lateinit var defaultTheme: MapTheme

	var enabled: Boolean = false

	var mapId: Long = 0L

	lateinit var mapName: String

	var matchmakingMark: Boolean = false

	/**
	 * Stored as a Short, so the largest capacity it can hold is 32767.
	 */
	var maxPeople: Short = 0

	lateinit var preview: ImageResource

	lateinit var rankLimit: Range

	lateinit var supportedModes: List<out BattleMode>

	lateinit var theme: MapTheme

	/**
	 * The primitive properties start at false or zero, but the lateinit ones stay unassigned, so
	 * toString throws until each of them is set.
	 */
	constructor() {
	}

	constructor(defaultTheme: MapTheme, enabled: Boolean, mapId: Long, mapName: String, matchmakingMark: Boolean, maxPeople: Short, preview: ImageResource, rankLimit: Range, supportedModes: List<out BattleMode>, theme: MapTheme) {
		this.defaultTheme = defaultTheme
		this.enabled = enabled
		this.mapId = mapId
		this.mapName = mapName
		this.matchmakingMark = matchmakingMark
		this.maxPeople = maxPeople
		this.preview = preview
		this.rankLimit = rankLimit
		this.supportedModes = supportedModes
		this.theme = theme
	}

	override fun toString(): String {
		var str = "MapInfoCC [";
		str += "defaultTheme = ${defaultTheme} ";
		str += "enabled = ${enabled} ";
		str += "mapId = ${mapId} ";
		str += "mapName = ${mapName} ";
		str += "matchmakingMark = ${matchmakingMark} ";
		str += "maxPeople = ${maxPeople} ";
		str += "preview = ${preview} ";
		str += "rankLimit = ${rankLimit} ";
		str += "supportedModes = ${supportedModes} ";
		str += "theme = ${theme} ";
		str += "]";
		return str;
	}
}
