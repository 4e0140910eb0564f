/*
 * Sets up the reward dialog for a challenge tier. The reducer stores the tier's free and battle
 * pass items. The Configure thunk builds a standard dialog whose title, question-mark close button
 * and second button are wired to the store. The close button opens challenge help. The second
 * button goes to the challenge quests and then resets the ordinary reward.
 */
package tanks.client.lobby.redux.dialog

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.view.View
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import tanks.client.html5.lobby.redux.R
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.ChallengesActions
import tanks.client.lobby.redux.quests.QuestsCategory
import tanks.client.lobby.redux.quests.name

object TierRewardDialogActions {

    private val localeService by ServiceDelegate<LocalizationService>()

    /**
     * Only a Configure action takes the copy branch: the tier's freeItem becomes simpleReward and
     * its battlePassItem becomes battlePassReward.
     */
    fun reduce(action: Any, state: TierRewardDialogState): TierRewardDialogState {
        if (action is Configure) {
            return state.copy(simpleReward = action.tier.freeItem, battlePassReward = action.tier.battlePassItem)
        }

        return state
    }

    /**
     * The title is the localized heading, then a space, then the tier's name.
     */
    class Configure(val tier: Tier) : Thunk<Unit>({ store ->
        val title = localeService.getText(R.string.tier_up_rewards_title) +
                " " +
                tier.name()
        /**
         * Only the second button gets a label here; its clicks are handled in the listener below.
         */
        val buttonLabels = mapOf(
            StandardDialogButton.SECOND to localeService.getText(R.string.tier_up_rewards_button)
        )
        val questionImg = R.drawable.ic_question
        val action = StandardDialogActions.Configure(
            title = title,
            isCloseButtonShow = true,
            closeButtonImageResource = questionImg,
            textOnButtons = buttonLabels,
            onClickListener = { button: StandardDialogButton, _: View ->
                when (button) {
                    // The close button shows a question icon and opens challenge help; because
                    // hideDialogOnCloseButtonClick is false, this dialog stays up.
                    StandardDialogButton.CLOSE -> store.dispatch(
                        DialogActions.Show(
                            DialogType.CHALLENGE_HELP
                        )
                    )
                    StandardDialogButton.SECOND -> {
                        // While in battle the jump to the challenge quests is skipped, but the
                        // reward reset below still runs.
                        if (store.state.screen.current !is NavigationRoot.Battle) {
                            store.dispatch(
                                NavigationActions.GoTo(
                                    NavigationRoot.Lobby.Quests(
                                        QuestsCategory.CHALLENGE
                                    )
                                )
                            )
                        }
                        store.dispatch(ChallengesActions.ResetRewardForDialog(BattlePassFlavorEnum.ORDINARY))
                    }
                    else -> {
                    }
                }
            },
            hideDialogOnButtonClick = true,
            hideDialogOnCloseButtonClick = false
        )

        store.dispatch(action)
    })
}
