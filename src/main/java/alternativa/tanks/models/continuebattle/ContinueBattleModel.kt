/*
 * Implements the continue-battle action by forwarding the call to the server object from
 * ContinueBattleModelBase, keeping no local state.
 */
package alternativa.tanks.models.continuebattle

import projects.tanks.multiplatform.battlefield.models.continuebattle.ContinueBattleModelBase

class ContinueBattleModel : ContinueBattleModelBase(), ContinueBattle {
    override fun continueBattle() {
        server.continueBattle()
    }
}
