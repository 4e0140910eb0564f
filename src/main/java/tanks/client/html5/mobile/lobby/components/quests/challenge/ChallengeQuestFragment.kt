/*
 * Renders the ordinary-flavor challenge screen: a horizontal list of reward tiers, a star counter
 * and progress bar for the current tier, a countdown to the challenge end, and one buy button
 * whose action depends on battle pass, completion and premium status. The constructor lambda maps
 * the redux store into State, and onChange redraws everything from that State plus
 * store.state.challenges.currentTierIndex. View fields come from lazyView and are first used in
 * onViewCreated and onChange, after onCreateView has inflated the layout. The countdown controller
 * is stopped in both onDestroyView and onDestroy.
 */
package tanks.client.html5.mobile.lobby.components.quests.challenge

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.name

/**
 * The mapping lambda ignores its own state parameter and reads store.state directly, always for
 * the ORDINARY flavor.
 */
class ChallengeQuestFragment : ConnectedFragment<ChallengeQuestFragment.State>(
    { store, state ->
        val tested =
            BattlePassFlavorEnum.ORDINARY
        val challenges = store.state.challenges
        State(
            tiers = challenges.getTiers(tested),
            userStars = challenges.getStars(tested),
            endTime = challenges.getChallenge(tested).endTime,
            isBattlePass = store.state.challenges.hasBattlePass(tested),
            hasPremium = store.state.user.hasPremium
        )
    }) {
    // Assigned in onViewCreated, so reading it before then throws an uninitialized-property
    // exception.
    lateinit var layoutManager: LinearLayoutManager
    private val localeService: LocalizationService by ServiceDelegate()
    private val timeUnitService: TimeUnitService by ServiceDelegate()
    private val recyclerView: RecyclerView by lazyView(R.id.tiers_container)
    // Receives the tiers in reverse order, so adapter positions are mirrored against indexes into
    // state.tiers.
    val adapter = ChallengeTiersAdapter()
    private val currentTierName: TextView by lazyView(R.id.tier)
    private val starCounterText: TextView by lazyView(R.id.starts_counter)
    private val starProgress: ProgressBar by lazyView(R.id.star_progress)
    private val timerText: TextView by lazyView(R.id.timer)
    private val buyButton: View by lazyView(R.id.buy_button)
    private val buyButtonIcon: ImageView by lazyView(R.id.buy_button_icon)
    private val buyButtonLabel: TextView by lazyView(R.id.buy_button_label)
    private val completedIcon: ImageView by lazyView(R.id.challenge_completed)
    private val buyBattlePassHint: AppCompatTextView by lazyView(R.id.battlepass_hint)
    private val challengeCompletedHint: AppCompatTextView by lazyView(R.id.challenge_completed_hint)
    private val battlePassIcon: ImageView by lazyView(R.id.battlepass_icon)
    private val battlePassExclamationMark: ImageView by lazyView(R.id.battlepass_exclamation_mark)
    private val helpButton: ImageView by lazyView(R.id.help_button)
    // Each tick writes the remaining time, formatted as three units, into timerText.
    val countDownTimerController =
        ProgressTimerController({ remainTime -> timerText.text = timeUnitService.formatTimeThreeValues(remainTime) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.quests_challenge_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // With stackFromEnd the list is anchored at its end, where the reversed adapter places the
        // first tier.
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager
        // The cache is sized from the tier count at view creation, so every tier view stays cached
        // while that count does not change.
        recyclerView.setItemViewCacheSize(state.tiers.size)
        // Must come before the adapter is attached, because RecyclerView rejects stable-id changes
        // once observers are registered.
        adapter.setHasStableIds(true)
        recyclerView.adapter = adapter
        helpButton.setOnClickListener { store.dispatch(DialogActions.Show(DialogType.CHALLENGE_HELP)) }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimerController.stop()
    }

    override fun onChange(state: State, oldState: State?) {
        // The index comes from the store, not from the passed state, and must be a valid index
        // into state.tiers.
        val currentTierIndex =
            store.state.challenges.currentTierIndex(BattlePassFlavorEnum.ORDINARY)
        val tier = state.tiers[currentTierIndex]
        val tierStars: Int
        val progressStars: Int

        // Tier thresholds are cumulative. With stars [10, 25, 45], 30 user stars and index 2, the
        // bar spans 45-25=20 and its progress is 20-(45-30)=5, which is userStars minus the
        // previous threshold. At index 0 the bar spans the first threshold and shows the raw
        // userStars.
        if (currentTierIndex > 0) {
            val preTier = state.tiers[currentTierIndex - 1]
            tierStars = tier.stars - preTier.stars
            progressStars = tierStars - (tier.stars - state.userStars)
        } else {
            tierStars = tier.stars
            progressStars = state.userStars
        }

        currentTierName.text = tier.name()
        // The counter shows the user's total stars against the current tier's cumulative
        // threshold, not the per-tier values on the bar.
        starCounterText.text = String.format(
            localeService.getText(R.string.quests_challenge_stars),
            state.userStars,
            tier.stars
        )
        starProgress.max = tierStars
        starProgress.progress = progressStars
        // A countdown starts only while the end lies in the future, and it restarts on every state
        // change.
        if (state.endTime > System.currentTimeMillis()) {
            countDownTimerController.startDown(state.endTime - System.currentTimeMillis())
        }
        // After reversing, adapter position 0 holds the last tier, while currentIndex is still
        // passed as an index into the unreversed list.
        adapter.tiers = state.tiers.reversed()
        adapter.currentIndex = currentTierIndex
        // Percentage of the current tier: 5 of 20 gives 25. Any overshoot past the tier span is
        // clamped to 100.
        adapter.progressCurrentTier = if (progressStars <= tierStars) (progressStars * 1.0 / tierStars * 100).toInt() else 100
        adapter.notifyDataSetChanged()
        updateBattlePassButton()
        updateBuyBattleBassPanel()
        autoScrollToCurrent(currentTierIndex)
    }

    private fun updateBattlePassButton() {
        // isClickable is set to false after any earlier setOnClickListener, because setting a
        // listener makes the view clickable again.
        if (state.isBattlePass) {
            battlePassIcon.setImageResource(R.drawable.challenge_icon_battlepass_active)
            battlePassIcon.isClickable = false
            battlePassExclamationMark.nonDisplay()
        } else {
            battlePassIcon.setImageResource(R.drawable.challenge_icon_battlepass_inactive)
            battlePassIcon.setOnClickListener { store.dispatch(DialogActions.Show(DialogType.BATTLEPASS_INFO)) }
            battlePassExclamationMark.show()
        }
    }

    private fun updateBuyBattleBassPanel() {
        // Checks run in this order: no battle pass, then completion, then no premium, then buying
        // stars. Completion is therefore only shown to battle pass owners.
        when {
            !state.isBattlePass -> shoBuyBattlePassHint()
            // The challenge counts as complete once userStars reaches the last tier's cumulative
            // threshold. last() throws if the tier list is empty.
            state.userStars >= state.tiers.last().stars -> showCompletedHint()
            !state.hasPremium -> showBuyPremiumHint()
            else -> showBuyStarsHint()
        }
    }

    private fun showCompletedHint() {
        buyBattlePassHint.hide()
        buyButton.hide()
        challengeCompletedHint.show()
        completedIcon.show()
    }

    private fun shoBuyBattlePassHint() {
        buyButton.setOnClickListener { store.dispatch(DialogActions.Show(DialogType.BATTLEPASS_INFO)) }
        buyButtonIcon.setImageResource(R.drawable.battlepass_star)
        buyButtonLabel.text = localeService.getText(R.string.quests_challenge_buy_battlepass)
        buyBattlePassHint.text = localeService.getText(R.string.quests_challenge_buy_battlepass_hint)
        buyBattlePassHint.show()
        buyButton.show()
        challengeCompletedHint.hide()
        completedIcon.hide()
    }

    private fun showBuyPremiumHint() {
        buyButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.PREMIUM)))
        }
        buyButtonIcon.setImageResource(R.drawable.premium)
        buyButtonLabel.text = localeService.getText(R.string.quests_challenge_buy_premium)
        buyBattlePassHint.text = localeService.getText(R.string.quests_challenge_buy_premium_hint)
        buyButton.show()
        buyBattlePassHint.show()
        challengeCompletedHint.hide()
        completedIcon.hide()
    }

    // The hint text view named for the battle pass is reused here for the stars-bundle hint.
    private fun showBuyStarsHint() {
        buyButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.STARS)))
        }
        buyButtonIcon.setImageResource(R.drawable.battlepass_star)
        buyButtonLabel.text = localeService.getText(R.string.quests_challenge_buy_stars_bundle)
        buyBattlePassHint.text =
            localeService.getText(R.string.quests_challenge_buy_stars_bundle_hint)
        buyBattlePassHint.show()
        buyButton.show()
    }

    private fun autoScrollToCurrent(currentIndex: Int) {
        // Posting defers the scroll until after the layout pass that picks up
        // notifyDataSetChanged.
        recyclerView.post {
            val nextIndex =
                if (currentIndex + 1 >= state.tiers.size) state.tiers.size - 1 else currentIndex + 1
            // the adapter holds the tiers in reverse order
            val invertIndex = state.tiers.size - 1 - nextIndex
            recyclerView.smoothScrollToPosition(invertIndex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer callback writes to timerText, so it is stopped together with the view as well
        // as in onDestroy.
        countDownTimerController.stop()
    }

    data class State(
        val tiers: List<Tier>,
        val userStars: Int,
        val endTime: Long = 0,
        val isBattlePass: Boolean,
        val hasPremium: Boolean
    ) : RState
}
