/*
 * Shows the player's ordinary battle pass challenge progress after a battle and the rewards of the
 * current tier. Once the layout is inflated, onViewCreated reads the store a single time. It fills
 * the title, the progress bar and the star counters, then builds a view for each reward the tier
 * offers. Each reward view gets an id and is added to a ConstraintLayout. Only after all views are
 * added is each one anchored to the layout's bottom-end corner by alignBottomEnd.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.rewards

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment

import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum

import tanks.client.android.ui.extension.disableClipOnParents
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.spannable.append
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.dialog.types.BattlePassRewardItem
import tanks.client.html5.mobile.lobby.components.dialog.types.RewardItem
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.RewardDialogItem
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.quests.QuestsCategory
import tanks.client.lobby.redux.quests.name

/**
 * Because the only parameter has a default, Kotlin also emits a no-argument constructor, and with
 * it the callback is a no-op.
 */
class BattleChallengeFragment(
    val onPrevPageClick: () -> Unit = { /* ignore */ }
) : Fragment() {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val localeService: LocalizationService by ServiceDelegate()

    private val prevPage: View by lazyView(R.id.prev_page)
    private val challengeProgressBar: ProgressBar by lazyView(R.id.challenge_progress)
    private val challengeName: TextView by lazyView(R.id.challenge_name)
    private val starsAdded: TextView by lazyView(R.id.plus_stars_counter)
    private val starsAll: TextView by lazyView(R.id.stars_counter)
    private val challengeRewards: ConstraintLayout by lazyView(R.id.challenge_rewards)

    // A getter rather than a stored value, so every access reads the gateway's current store.
    private val store: Store<TOState>
        get() = gateway.store

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.battle_result_challenge, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        prevPage.setOnClickListener {
            onPrevPageClick()
        }
        val userId = store.state.user.id
        // first throws if no entry matches, so the battle result must contain a reward for the
        // current user before this view is created.
        val reward = store.state.battleResult.rewards.first { it.userId == userId }
        val stars = store.state.challenges.getStars(battlePassFlavor = BattlePassFlavorEnum.ORDINARY)
        val starsReward = reward.starsReward
        val currentTier =
            store.state.challenges.getCurrentTier(battlePassFlavor = BattlePassFlavorEnum.ORDINARY)
        val previousTier =
            store.state.challenges.getPreviousTier(battlePassFlavor = BattlePassFlavorEnum.ORDINARY)
        // With no previous tier the bar counts from zero stars.
        val previousTierStars = previousTier?.stars ?: 0
        challengeName.text =
            "${localeService.getText(R.string.quests_challenge_title)} (${currentTier.name()})"
        // Primary progress: stars before this battle; secondary: including the stars just earned
        challengeProgressBar.max = currentTier.stars - previousTierStars
        // Example: previous tier 10, current tier 30, stars 25 including 5 just earned gives max
        // 20, progress 10 and secondary 15.
        challengeProgressBar.progress = stars - previousTierStars - starsReward
        challengeProgressBar.secondaryProgress = stars - previousTierStars
        // The "+N" counter only appears when this battle earned stars.
        if (starsReward > 0) {
            starsAdded.show()
            starsAdded.text = "+$starsReward"
            starsAdded.append(R.drawable.ic_star, 1.2f)
        } else {
            starsAdded.hide()
        }
        // The appends run in order, building the total, then " / " and the tier's star target,
        // then the star icon.
        starsAll.text = " $stars"
        starsAll.append(" / ${currentTier.stars}")
        starsAll.append(R.drawable.ic_star, 1.2f)

        // Views are collected first so the ids and constraints can be applied after all of them
        // are in the layout.
        val rewards = mutableListOf<View>()
        // The free item is optional, so a tier may add zero, one or two reward views.
        currentTier.freeItem?.let { reward ->
            rewards.add(
                RewardItem(
                    context = requireContext(),
                    1,
                    reward = RewardDialogItem.fromCountAndResource(reward.amount, reward.preview),
                    rewardWidthResId = R.dimen.dp72,
                    layoutRes = R.layout.reward_item_small_layout,
                    backGround = false
                )
            )
        }
        // hasBattlePass is read once for display, but the click handler reads it again, so the
        // check reflects the state at click time.
        currentTier.battlePassItem?.let { reward ->
            rewards.add(
                BattlePassRewardItem(
                    context = requireContext(),
                    0,
                    reward = RewardDialogItem.fromCountAndResource(reward.amount, reward.preview),
                    hasBattlePass = store.state.challenges.hasBattlePass(BattlePassFlavorEnum.ORDINARY),
                    rewardWidthResId = R.dimen.dp72,
                    backGround = false,
                    onClickAction = {
                        if (!store.state.challenges.hasBattlePass(BattlePassFlavorEnum.ORDINARY)) {
                            // Clears the selected quest category, opens the challenge section of
                            // the quests screen, then shows the battle pass info dialog, in that
                            // order.
                            store.dispatch(QuestsActions.SelectCategory(categoryId = null))
                            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Quests(section = QuestsCategory.CHALLENGE)))
                            store.dispatch(DialogActions.Show(type = DialogType.BATTLEPASS_INFO))
                        }
                    }
                )
            )
        }
        // Clears the container so it holds only this tier's reward views.
        challengeRewards.removeAllViews()
        rewards.forEach {
            // ConstraintSet.connect works by view id, and views built in code have none until one
            // is assigned.
            it.id = View.generateViewId()
            challengeRewards.addView(it)
        }
        // This runs in a separate pass so each clone sees every reward view already added.
        rewards.forEach {
            alignBottomEnd(it, challengeRewards)
        }
        challengeRewards.disableClipOnParents()
    }

    private fun alignBottomEnd(view: View, layout: ConstraintLayout) {
        // Clones the layout's current constraints, so constraints applied earlier to other
        // children are kept when applyTo writes back.
        ConstraintSet().apply {
            clone(layout)
            // The layout's own id is the anchor target, so the container must have an id.
            connect(view.id, ConstraintSet.END, layout.id, ConstraintSet.END)
            connect(view.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM)
            applyTo(layout)
        }
    }
}
