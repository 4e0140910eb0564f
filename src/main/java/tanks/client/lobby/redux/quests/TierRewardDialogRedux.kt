/*
 * Opens the tier-reward dialog for a star count unless the current screen or dialog blocks it. It
 * configures the dialog with the first ordinary battle-pass tier that has at least that many
 * stars, then shows it.
 */
package tanks.client.lobby.redux.quests

import com.minofen.redux.Store

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.TierRewardDialogActions
import tanks.client.lobby.redux.navigation.NavigationRoot

fun tryShowTierRewardDialog(store: Store<TOState>, stars: Int) {
    // On the battle, lobby home and shop screens nothing is dispatched.
    when (store.state.screen.current) {
        is NavigationRoot.Battle, is NavigationRoot.Lobby.Home, is NavigationRoot.Shop -> {}
        else -> {
            // For example, with tiers listed at 10, 20 and 30 stars and stars = 15, the 20-star
            // tier is chosen. If no tier reaches the count, the function returns without
            // dispatching.
            val tier: Tier = store.state.challenges.getTiers(BattlePassFlavorEnum.ORDINARY).firstOrNull {
                it.stars >= stars
            } ?: return
            // A reward dialog that is already showing is not replaced.
            if (store.state.dialogState.current == DialogType.REWARD) {
                return
            }
            // Configure comes before Show so the dialog has its tier when it opens.
            store.dispatch(TierRewardDialogActions.Configure(tier))
            store.dispatch(DialogActions.Show(DialogType.TIER_REWARD))
        }
    }
}
