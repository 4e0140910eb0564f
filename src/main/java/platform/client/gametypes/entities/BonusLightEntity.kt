/*
 * Stores bonus light settings and builds a BonusLight from them in getBonusLight, wrapping the
 * parsed color and intensity in a TeamLightColor.
 */
package platform.client.gametypes.entities

import alternativa.tanks.models.bonus.bonuslight.BonusLight
import alternativa.tanks.models.teamlight.TeamLightColor

data class BonusLightEntity(
    val color: String = "",
    val intensity: Float = 0f,
    val attenuationBegin: Float = 0f,
    val attenuationEnd: Float = 0f
) : GameTypeEntity {

    fun getBonusLight(): BonusLight {
        // color is a hex string, optionally prefixed with "0x"
        val colorInt = color.replace("0x", "").toInt(16)
        return BonusLight(TeamLightColor(colorInt, intensity), attenuationBegin, attenuationEnd)
    }
}
