/*
 * Holds the settings for creating a battle as a mutable object. It is either built empty and
 * filled in field by field, or filled all at once by the full constructor. toString then renders
 * it as one bracketed line.
 */
package projects.tanks.multiplatform.battleservice

import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits
import projects.tanks.multiplatform.battleservice.model.createparams.BattleOption
import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme

open class BattleCreateParameters {
	lateinit var battleMode:BattleMode
	var battleModeForMatchmaking:BattleMode?
	lateinit var battleOptions:List<BattleOption>
	var formatMode:String?
	lateinit var limits:BattleLimits
	var mapId:Long
	var maxPeopleCount:Byte
	var name:String?
	var proBattle:Boolean
	lateinit var rankRange:Range
	lateinit var theme:MapTheme
	/**
	 * Sets only the nullable and primitive fields. The six lateinit fields stay unset, so they
	 * must be assigned before anything reads them.
	 */
	constructor() {
		this.battleModeForMatchmaking = null
		this.formatMode = null
		this.mapId = 0L
		this.maxPeopleCount = 0
		this.name = null
 		this.proBattle = false 
	}
	constructor(battleMode:BattleMode, battleModeForMatchmaking:BattleMode?, battleOptions:List<BattleOption>, formatMode:String?, limits:BattleLimits, mapId:Long, maxPeopleCount:Byte, name:String?, proBattle:Boolean, rankRange:Range, theme:MapTheme) {
		this.battleMode = battleMode
		this.battleModeForMatchmaking = battleModeForMatchmaking
		this.battleOptions = battleOptions
		this.formatMode = formatMode
		this.limits = limits
		this.mapId = mapId
		this.maxPeopleCount = maxPeopleCount
		this.name = name
		this.proBattle = proBattle
		this.rankRange = rankRange
		this.theme = theme
	}
	/**
	 * Reads every field, so calling it on an object from the empty constructor before battleMode,
	 * battleOptions, limits, rankRange and theme are set throws
	 * UninitializedPropertyAccessException. Null fields print as "null".
	 */
	override fun toString(): String {
		var res = "BattleCreateParameters [";
		res += "battleMode = " + battleMode + " ";
		res += "battleModeForMatchmaking = " + battleModeForMatchmaking + " ";
		res += "battleOptions = " + battleOptions + " ";
		res += "formatMode = " + formatMode + " ";
		res += "limits = " + limits + " ";
		res += "mapId = " + mapId + " ";
		res += "maxPeopleCount = " + maxPeopleCount + " ";
		res += "name = " + name + " ";
		res += "proBattle = " + proBattle + " ";
		res += "rankRange = " + rankRange + " ";
		res += "theme = " + theme + " ";
		res += "]"
		return res;
	}
}
