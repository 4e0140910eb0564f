/*
 * Plain data holder for the matchmaking screen layout. It carries event and holiday display
 * settings, the disabled modes, per-mode rank entries, the group size limit, the minimum rank for
 * pro battles and optional war details. An instance is either built empty and filled field by
 * field, or built through the full constructor.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.view

import alternativa.resources.types.ImageResource
import java.util.Date
import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

class MatchmakingLayoutCC {
  var borderColorForEventButton: String? = null
  /**
   * lateinit: reading this before it is assigned throws UninitializedPropertyAccessException,
   * which can happen after the no-arg constructor.
   */
  lateinit var disabledModes: List<MatchmakingMode>
  var eventBigTile: ImageResource? = null
  var eventEndDate: Date? = null
  var groupsInEventMode: Boolean = false
  var holidayDescription: String? = null
  var holidayEnabled: Boolean = false
  var holidayIcon: ImageResource? = null
  var holidayTitle: String? = null
  /**
   * Same lateinit rule as disabledModes, so it must be assigned before toString or any other read.
   */
  lateinit var matchmakingModeRanks: List<MatchmakingModeRank>
  var maxUsersInGroup: Int = 0
  var minRankForProBattle: Int = 0
  var warInfo: WarInfo? = null

  /**
   * Leaves every nullable field null, both flags false and both counts 0, with the two lists
   * unset.
   */
  constructor()

  /**
   * Assigns every field, so an instance built this way can be printed or read without an
   * uninitialized-property error.
   */
  constructor(
      borderColorForEventButton: String?,
      disabledModes: List<MatchmakingMode>,
      eventBigTile: ImageResource?,
      eventEndDate: Date?,
      groupsInEventMode: Boolean,
      holidayDescription: String?,
      holidayEnabled: Boolean,
      holidayIcon: ImageResource?,
      holidayTitle: String?,
      matchmakingModeRanks: List<MatchmakingModeRank>,
      maxUsersInGroup: Int,
      minRankForProBattle: Int,
      warInfo: WarInfo?
  ) {
    this.borderColorForEventButton = borderColorForEventButton
    this.disabledModes = disabledModes
    this.eventBigTile = eventBigTile
    this.eventEndDate = eventEndDate
    this.groupsInEventMode = groupsInEventMode
    this.holidayDescription = holidayDescription
    this.holidayEnabled = holidayEnabled
    this.holidayIcon = holidayIcon
    this.holidayTitle = holidayTitle
    this.matchmakingModeRanks = matchmakingModeRanks
    this.maxUsersInGroup = maxUsersInGroup
    this.minRankForProBattle = minRankForProBattle
    this.warInfo = warInfo
  }

  /**
   * Concatenates each field as "name = value " in declaration order, printing nulls as "null". For
   * a fully built instance whose first field is null, the output starts "MatchmakingLayoutCC
   * [borderColorForEventButton = null " and ends with "warInfo = null ]".
   */
  override fun toString(): String {
    var res = "MatchmakingLayoutCC ["
    res += "borderColorForEventButton = " + this.borderColorForEventButton + " "
    res += "disabledModes = " + this.disabledModes + " "
    res += "eventBigTile = " + this.eventBigTile + " "
    res += "eventEndDate = " + this.eventEndDate + " "
    res += "groupsInEventMode = " + this.groupsInEventMode + " "
    res += "holidayDescription = " + this.holidayDescription + " "
    res += "holidayEnabled = " + this.holidayEnabled + " "
    res += "holidayIcon = " + this.holidayIcon + " "
    res += "holidayTitle = " + this.holidayTitle + " "
    res += "matchmakingModeRanks = " + this.matchmakingModeRanks + " "
    res += "maxUsersInGroup = " + this.maxUsersInGroup + " "
    res += "minRankForProBattle = " + this.minRankForProBattle + " "
    res += "warInfo = " + this.warInfo + " "

    res += "]"

    return res
  }
}
