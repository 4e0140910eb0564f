/*
 * Shows a battle-result dialog that offers a larger crystal reward for watching a rewarded video
 * ad. The store selector builds State from the battle result and the current user. onChange pushes
 * that State into the ad button and the two reward labels, and closes the dialog when video ads
 * are disabled. A button click starts RewardedVideoService and dispatches ClickShow. A completed
 * ad dispatches VideoAdvertisementShowed, which comes back through the store and keeps the button
 * COMPLETED.
 */
package tanks.client.html5.mobile.lobby.components.battleresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.advertisement.RewardedVideoService
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.advertisement.VideoAdvertisementButton
import tanks.client.html5.mobile.lobby.components.advertisement.showOnFailedDialog
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.advertisement.RewardedVideoPlacement
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions
import tanks.client.lobby.redux.battle.statistics.BattleResultActions
import tanks.client.lobby.redux.dialog.DialogActions

class IncreasedVideoRewardDialog : ConnectedFragment<IncreasedVideoRewardDialog.State>({ store, _ ->
    val state = store.state

    val crystalRewardWithPremium = BattleResultActions.getCrystalRewardWithPremiumForCurrentUser(
        state.battleResult.rewards, state.user.id, state.user.hasPremium)

    /**
     * increasedReward adds the battle's extra reward to the premium-adjusted one, e.g. 100 + 50
     * gives 150. isIncreasedReward is true only when the battle's simpleReward is 0.
     */
    IncreasedVideoRewardDialog.State(
        isVideoAdsEnabled = store.state.videoAdvertisement.isEnabled(),
        isVideoAdvertisementShowed = store.state.battleResult.isVideoAdvertisementShowed,
        simpleReward = crystalRewardWithPremium,
        increasedReward = crystalRewardWithPremium + state.battleResult.increasedReward,
        isIncreasedReward = state.battleResult.simpleReward == 0)
}) {

    val adsButton: VideoAdvertisementButton by lazyView(R.id.advertisement_button)
    private val simpleReward: TextView by lazyView(R.id.simple_reward)
    private val increasedReward: TextView by lazyView(R.id.increased_reward)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.battle_result_increased_video_adv_reward_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.dialog_close_button).setOnClickListener {
            store.dispatch(DialogActions.Hide)
        }

        adsButton.setOnClickListener {
            // WAITING stays on the button until one of the three callbacks below replaces it.
            adsButton.state = VideoAdvertisementButton.State.WAITING

            val placement = RewardedVideoPlacement.BATTLE_END

            // The first callback marks the ad as watched. The second and third both put the button
            // back to PLAY so it can be pressed again, and only the third also shows the failure
            // dialog.
            RewardedVideoService.loadAndShowNewAd(
                    requireActivity(),
                    placement,
                    {
                        store.dispatch(BattleResultActions.VideoAdvertisementShowed)
                        adsButton.state = VideoAdvertisementButton.State.COMPLETED
                    },
                    {
                        adsButton.state = VideoAdvertisementButton.State.PLAY
                    },
                    {
                        adsButton.state = VideoAdvertisementButton.State.PLAY
                        showOnFailedDialog()
                    }
            )

            // ClickShow is dispatched once the load call has been issued, whatever its later
            // outcome.
            store.dispatch(VideoAdvertisementActions.ClickShow(placement))

        }
    }

    override fun onChange(state: State, oldState: State?) {
        // Returns early so no views are updated for a dialog that is being hidden.
        if (!state.isVideoAdsEnabled) {
            store.dispatch(DialogActions.Hide)
            return
        }

        // COMPLETED is only ever set here, never cleared, so a watched ad stays marked across
        // later state changes.
        if (state.isVideoAdvertisementShowed) {
            adsButton.state = VideoAdvertisementButton.State.COMPLETED
        }

        adsButton.rewardInCrystals = state.increasedReward

        simpleReward.text = state.simpleReward.toString()

        increasedReward.text = state.increasedReward.toString()
    }

    override fun onDestroy() {
        // Cancels any ad request left running when the fragment is destroyed.
        RewardedVideoService.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    data class State(
            val isVideoAdsEnabled: Boolean,
            val isVideoAdvertisementShowed: Boolean,
            val simpleReward: Int,
            val increasedReward: Int,
            val isIncreasedReward: Boolean
    ) : RState
}
