/*
 * Builds a battle's display name from the map name, a single space and the localized short name of
 * the battle mode. The mode is mapped to a string resource id, and its text is looked up through
 * the localization service.
 */
package tanks.client.html5.mobile.hud.model.statistics

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.BattleMode.*

class BattleInfoUtils {

    companion object {

        private val localeService: LocalizationService by ServiceDelegate()

        private const val BATTLE_NAME_SEPARATOR = " "

        /**
         * For example, map "Sandbox" in CTF mode gives "Sandbox", a space, and then the localized
         * CTF short name.
         */
        fun buildBattleName(mapName: String, battleMode: BattleMode): String {
            return mapName + BATTLE_NAME_SEPARATOR + getShortBattleModeName(battleMode)
        }

        private fun getShortBattleModeName(battleMode: BattleMode) : String {
            // This when is used as an expression over an enum, so it must cover every BattleMode;
            // a new mode without a branch will not compile.
            val stringId = when(battleMode) {
                DM -> R.string.battle_hud_dm_short_name
                TDM -> R.string.battle_hud_tdm_short_name
                CTF -> R.string.battle_hud_ctf_short_name
                CP -> R.string.battle_hud_cp_short_name
                AS -> R.string.battle_hud_as_short_name
                JGR -> R.string.battle_hud_jgr_short_name
                TJR -> R.string.battle_hud_tjr_short_name
                RUGBY -> R.string.battle_hud_rugby_short_name
                SGE -> R.string.battle_hud_siege_short_name
                AR -> R.string.battle_hud_ar_short_name
                TAR -> R.string.battle_hud_tar_short_name
                // SUR and HOLIDAY have no short name, so building a name for either of them
                // throws.
                SUR, HOLIDAY -> throw IllegalStateException("Unsupported mode $battleMode")
            }
            return localeService.getText(stringId)
        }

    }



}
