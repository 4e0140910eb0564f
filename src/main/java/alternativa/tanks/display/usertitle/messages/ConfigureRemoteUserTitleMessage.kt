/*
 * Carries the local tank's team and its resistance property against local damage to a remote
 * user's title. One instance can be refilled and returned through invoke.
 */
package alternativa.tanks.display.usertitle.messages

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class ConfigureRemoteUserTitleMessage : EntityMessage {
    /**
     * Stays BattleTeam.NONE until invoke assigns a team.
     */
    var localTankTeam: BattleTeam = BattleTeam.NONE

    var resistanceToLocalDamage: ItemProperty? = null

    /**
     * Overwrites both fields and returns this same instance, so one message object can be refilled
     * and resent without allocating a new one.
     */
    operator fun invoke(
            localTankTeam: BattleTeam,
            resistanceToLocalDamage: ItemProperty?
    ) = apply {
        this.localTankTeam = localTankTeam
        this.resistanceToLocalDamage = resistanceToLocalDamage
    }
}
