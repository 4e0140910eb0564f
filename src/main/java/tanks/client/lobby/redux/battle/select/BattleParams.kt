/*
 * Groups one battle's parameters (map, mode, limits, access flags, rank range, theme, end time,
 * suspicion level, option set) into a data class with value equality and copy.
 */
package tanks.client.lobby.redux.battle.select

import java.util.Date

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits
import projects.tanks.multiplatform.battleservice.model.createparams.BattleOption
import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme
import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel

/**
 * Only endTime, suspicionLevel and restrictions are val; the other twelve properties are var and
 * can be reassigned in place.
 */
data class BattleParams(
    var map: Long,
    var battleMode: BattleMode,
    var formatMode: String?,
    var limits: BattleLimits,
    var mapId: Long,
    var maxPeopleCount: Int,
    var name: String?,
    var parkourMode: Boolean,
    var privateBattle: Boolean,
    var proBattle: Boolean,
    var rankRange: Range,
    var theme: MapTheme,
    val endTime: Date,
    val suspicionLevel: BattleSuspicionLevel,
    val restrictions: Set<BattleOption>,
)
