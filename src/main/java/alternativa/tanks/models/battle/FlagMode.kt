package alternativa.tanks.models.battle

import alternativa.tanks.models.battle.ctf.LocalCtfFlagCarrier
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag

/**
 * Misc methods to access game flow depending on game mode with flag.
 */
interface FlagMode {

    /**
     * Supplies the flags and team points this mode works with.
     */
    fun init(flags: List<ClientFlag>, points: List<ClientTeamPoint>)

    /**
     * What the trigger does depends on the game mode.
     */
    fun updateFlagTrigger(localFlagCarrier: LocalCtfFlagCarrier)
}
