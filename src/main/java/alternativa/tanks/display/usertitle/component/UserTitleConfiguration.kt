/*
 * Immutable bundle of values a tank's floating title is built from: name, rank, resistance, bar
 * visibility, health bar skin, team relation and premium flag.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.tanks.display.usertitle.ProgressBarSkin
import tanks.client.lobby.redux.battle.hud.TeamRelation

data class UserTitleConfiguration(
    val userName: String,
    val userRank: Int,
    val resistance: Int,
    val showHealthBar: Boolean,
    val showWeaponBar: Boolean,
    val healthBarSkin: ProgressBarSkin,
    val teamRelation: TeamRelation,
    val hasPremium: Boolean
)
