/*
 * Lets a flag-based game mode load its flags and team points, then refresh the flag trigger for
 * the local flag carrier.
 */
package alternativa.tanks.models.battle.flag

import alternativa.tanks.models.battle.ctf.LocalCtfFlagCarrier
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag

interface FlagMode {

    fun init(flags: List<ClientFlag>, points: List<ClientTeamPoint>)

    fun updateFlagTrigger(localFlagCarrier: LocalCtfFlagCarrier)
}
