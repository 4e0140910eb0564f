/*
 * When this thunk runs, it passes the store and star count to tryShowTierRewardDialog to offer the
 * tier reward dialog.
 */
package tanks.client.lobby.redux.quests

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import tanks.client.lobby.redux.Thunk

data class SetRewardForDialog(val battlePassFlavour: BattlePassFlavorEnum, val stars: Int) : Thunk<Unit>({ store ->
    tryShowTierRewardDialog(store, stars)
})
