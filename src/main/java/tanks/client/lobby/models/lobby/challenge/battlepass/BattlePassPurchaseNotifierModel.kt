/*
 * Copies the player's battle passes into the lobby Redux store. On load it reads the list from the
 * initial parameters and dispatches one SetBattlePass action per flavor. Each later
 * battlePassPurchased call dispatches the same action for the single new flavor, so the store sees
 * loaded passes and purchased passes in the same form.
 */
package tanks.client.lobby.models.lobby.challenge.battlepass

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier.BattlePassPurchaseNotifierCC
import projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier.BattlePassPurchaseNotifierModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.ChallengesActions

class BattlePassPurchaseNotifierModel(
    val gateway: ReduxToModelGateway<TOState>
) : BattlePassPurchaseNotifierModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        (initParam as BattlePassPurchaseNotifierCC).battlePasses.forEach {
            gateway.dispatch(ChallengesActions.SetBattlePass(it))
        }
    }

    override fun battlePassPurchased(battlePassFlavor: BattlePassFlavorEnum) {
        gateway.dispatch(ChallengesActions.SetBattlePass(battlePassFlavor))
    }
}
