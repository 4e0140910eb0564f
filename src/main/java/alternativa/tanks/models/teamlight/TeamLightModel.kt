/*
 * On load, turns each server light mode into a ModeLight, parsing its hex colour strings, and sets
 * it in the lighting effects service under its battle mode.
 */
package alternativa.tanks.models.teamlight

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.tanks.services.lightingeffects.ILightingEffectsService
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightColorParams
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightModelBase

/**
 * Hands the server's team lights of every battle mode to the lighting effects service.
 */
class TeamLightModel : TeamLightModelBase(), ObjectLoadListener {
    private val lightingEffectsService by ServiceDelegate<ILightingEffectsService>()

    /**
     * Modes are set one by one in server order. A colour that is not hex, such as "red", makes
     * toInt throw NumberFormatException and stops the remaining modes. replace removes every "0x",
     * so "0xFF8800" becomes "FF8800", which parses to 16746496.
     */
    override fun objectLoaded() {
        for (params in initParam.lightModes) {
            lightingEffectsService.setLightForMode(
                params.battleMode,
                ModeLight(
                    toTeamLightColor(params.redTeam),
                    toTeamLightColor(params.greenTeam),
                    toTeamLightColor(params.neutralTeam),
                    params.attenuationBegin,
                    params.attenuationEnd
                )
            )
        }
    }

    // The colour comes as a hex string, "0xFF8800" or "FF8800".
    private fun toTeamLightColor(params: TeamLightColorParams) =
        TeamLightColor(params.color.replace("0x", "").toInt(16), params.intensity)
}
