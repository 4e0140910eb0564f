/*
 * Implements the battle-creation model's server callbacks with empty bodies, so a filtered battle
 * name and each kind of creation failure arrive here and are ignored.
 */
package tanks.client.lobby.models.battleselect

import projects.tanks.multiplatform.battleselect.model.battleselect.create.BattleCreateModelBase

class BattleCreateModel : BattleCreateModelBase() {
    override fun setFilteredBattleName(filteredName: String) {
    }

    override fun createFailedBattleCreateDisabled() {
    }

    override fun createFailedYouAreBanned() {
    }

    override fun createFailedTooManyBattlesFromYou() {
    }

    override fun createFailedServerIsHalting() {
    }
}
