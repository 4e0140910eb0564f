/*
 * Shows periodic quests as one view per quest level inside a fragment connected to the Redux
 * store, and opens reward dialogs when the store reports a rewarded quest. onActivityCreated asks
 * the subclass for one view per QuestLevel, adds it to questsList and records it in levelToView.
 * onChange then hands the state to the subclass's updateQuest when the loaded quest list changes.
 * It opens a reward dialog while rewardGivenQuestId is set. Closing that dialog posts a check that
 * may open a tier reward dialog for the ordinary battle pass.
 */
package tanks.client.html5.mobile.lobby.components.quests

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.osgi.service.locale.LocalizationService

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.showing.QuestInfoWithLevel

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.RewardDialogActions
import tanks.client.lobby.redux.dialog.RewardDialogItem
import tanks.client.lobby.redux.dialog.TierRewardDialogActions
import tanks.client.lobby.redux.quests.ChallengesActions

@SuppressLint("ValidFragment")
abstract class PeriodicQuestsFragment(mapStore: (Store<TOState>, State?) -> State) : ConnectedFragment<PeriodicQuestsFragment.State>(mapStore) {

    /**
     * Runs the tier reward check as a posted task rather than directly inside the reward dialog's
     * close callback.
     */
    private val uiHandler by ServiceDelegate(PlatformHandler::class, "ui")
    val localeService by ServiceDelegate(LocalizationService::class, null)
    val header: TextView by lazyView(R.id.title)
    val questsList: LinearLayout by lazyView(R.id.quests_list)
    /**
     * Filled in onActivityCreated with one entry per QuestLevel, so updateQuest can look up the
     * view for a level.
     */
    val levelToView = hashMapOf<QuestLevel, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quest_periodical_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        for (level in QuestLevel.values()) {
            val view = createQuestInfo()
            questsList.addView(view)

            // Every view but the last gets dp23 of right padding. With three levels, the first two
            // are padded and the last sits flush.
            if (level.ordinal < QuestLevel.values().size - 1) {
                view.setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.dp23), 0)
            }

            levelToView[level] = view
        }
    }

    /**
     * Called once per level, so each call must return a new View that has no parent yet.
     */
    abstract fun createQuestInfo(): View

    override fun onChange(state: State, oldState: State?) {
        // On the first change oldState is null, so loaded quests render at once. Later, an equal
        // quest list skips the update.
        if (state.isQuestsLoaded && state.quests != oldState?.quests) {
            updateQuest(state)
        }
        // Nothing is compared with oldState here, so any state change while the id stays non-null
        // shows the dialog again.
        if (state.rewardGivenQuestId != null) {
            showRewardDialog(state)
        }
    }

    private fun showRewardDialog(state: State) {
        // If no loaded quest has the rewarded id, no dialog is shown.
        val questInfo = state.quests.firstOrNull { it.questId == state.rewardGivenQuestId } ?: return

        // Prizes without a preview are left out of the dialog. Closing it leads on to the tier
        // reward check.
        store.dispatch(
                RewardDialogActions.Show(
                        title = localeService.getText(R.string.rewards_rewards),
                        rewards = questInfo.prizes.mapNotNull { prize -> prize.preview?.let { RewardDialogItem.fromCountAndResource(prize.count, it) } },
                        onClose = { showRewardForTierDialog() }
                )
        )
    }

    fun showRewardForTierDialog() {
        uiHandler.post {
            val state = store.state
            val battlePasses = state.challenges
            // Only the ORDINARY flavor is checked. When it has no tierReward, nothing is
            // dispatched.
            val tierReward = battlePasses.getChallenge(BattlePassFlavorEnum.ORDINARY).tierReward
            if (tierReward != null) {
                store.dispatch(TierRewardDialogActions.Configure(tierReward))
                store.dispatch(DialogActions.Show(DialogType.TIER_REWARD))
                store.dispatch(ChallengesActions.ResetRewardForDialog(BattlePassFlavorEnum.ORDINARY))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun updateQuest(state: State)

    /**
     * Quest lists are compared with data class equality in onChange.
     */
    data class State(
            val isQuestsLoaded: Boolean,
            val quests: List<QuestInfoWithLevel>,
            val timeToNextQuest: Long,
            val crystals: Int,
            val rank: Int,
            val isVideoAdsEnabled: Boolean,
            val rewardGivenQuestId: Long?
    ) : RState
}
