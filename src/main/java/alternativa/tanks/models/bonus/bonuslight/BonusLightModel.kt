/*
 * Turns the server's string light color into a numeric color paired with intensity, and builds a
 * fresh BonusLight on every read of the property.
 */
package alternativa.tanks.models.bonus.bonuslight

import alternativa.tanks.models.teamlight.TeamLightColor
import projects.tanks.multiplatform.battlefield.models.bonus.bonuslight.BonusLightModelBase

class BonusLightModel : BonusLightModelBase(), IBonusLight {
    override val bonusLight: BonusLight
        get() {
            // Drops every "0x" and parses the rest as hex, so "0xFF8800" gives 16746496; non-hex
            // text, or a value above Int.MAX_VALUE, throws.
            val colorNumber = initParam.lightColor.replace("0x", "").toInt(16)
            val lightColor = TeamLightColor(colorNumber, initParam.intensity)
            return BonusLight(lightColor, initParam.attenuationBegin, initParam.attenuationEnd)
        }
}
