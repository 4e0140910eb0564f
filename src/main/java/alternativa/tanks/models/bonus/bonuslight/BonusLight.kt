/*
 * Carries a bonus light's color and its attenuation start and end distances.
 */
package alternativa.tanks.models.bonus.bonuslight

import alternativa.tanks.models.teamlight.TeamLightColor

class BonusLight(val lightColor: TeamLightColor, val attenuationBegin: Float, val attenuationEnd: Float)
