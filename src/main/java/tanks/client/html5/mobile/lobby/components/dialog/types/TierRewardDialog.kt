/*
 * Shows a tier reward as a dialog part with up to two panels, a simple reward and a battle-pass
 * reward, each hidden when its entry in the dialog state is null. The selector given to
 * ConnectedFragment builds State from the store, and onChange redraws both panels from that State
 * each time it runs. The battle-pass panel has two looks. Without the ordinary battle pass it
 * shows a locked offer that opens the battle-pass info dialog when tapped. With the pass it shows
 * the reward as received. onCreateView also resizes the activity's shared dialog block.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.TierRewardDialogState
import tanks.client.lobby.redux.shop.ShopItem

/**
 * The selector copies the dialog's reward state and checks ownership of the ORDINARY flavor. It
 * also looks up the shop item for that flavor's package id, which yields null when the map has no
 * entry.
 */
class TierRewardDialog : ConnectedFragment<TierRewardDialog.State>({ store, _ ->
    TierRewardDialog.State(
        store.state.tierRewardDialogState,
        store.state.challenges.hasBattlePass(BattlePassFlavorEnum.ORDINARY),
        store.state.shop.shopItems.items[store.state.challenges.battlePassPackages[BattlePassFlavorEnum.ORDINARY]]
    )
}) {
    // Sets the height and width of the activity-level dialog_block container to fixed dimension
    // resources before inflating. The layout is inflated with attachToRoot false because the
    // fragment returns the view instead of adding it itself.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialog = requireActivity().findViewById(R.id.dialog_block) as ViewGroup
        dialog.layoutParams.height = resources.getDimension(R.dimen.dp310).toInt()
        dialog.layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()

        return inflater.inflate(R.layout.tier_reward_dialog_part, container, false)
    }

    private val simpleRewardContainer by lazyView<View>(R.id.simple_reward_container)
    private val simpleRewardIcon by lazyView<ImageView>(R.id.simple_reward_icon)
    private val simpleRewardName by lazyView<TextView>(R.id.simple_reward_name)
    private val simpleRewardCount by lazyView<TextView>(R.id.simple_reward_count)

    private val battlePassRewardContainer by lazyView<View>(R.id.battlepass_reward_container)
    private val battlePassRewardBg by lazyView<View>(R.id.battlepass_reward_bg)
    private val battlePassRewardIcon by lazyView<ImageView>(R.id.battlepass_reward_icon)
    private val battlePassRewardName by lazyView<TextView>(R.id.battlepass_reward_name)
    private val battlePassRewardCount by lazyView<TextView>(R.id.battlepass_reward_count)
    private val battlePassRewardStar by lazyView<ImageView>(R.id.battlepass_star)

    private val battlePassExclamationMark by lazyView<View>(R.id.battlepass_exclamation_mark)
    private val battlePassLockForeground by lazyView<View>(R.id.battlepass_lock_foreground)
    private val battlePassBuyOffer by lazyView<View>(R.id.battlepass_buy_offer)
    private val battlePassRewardReceived by lazyView<View>(R.id.battlepass_reward_received)
    private val battlePassRewardReceivedMark by lazyView<View>(R.id.battlepass_reward_received_mark)

    // Both panels are redrawn in full on every change, and oldState is not compared.
    override fun onChange(state: State, oldState: State?) {
        updateSimpleReward()
        updateBattlePassReward()

        // A TextView must be selected for marquee scrolling, so long reward names can scroll.
        simpleRewardName.isSelected = true
        battlePassRewardName.isSelected = true
    }

    private fun updateSimpleReward() {
        val simpleReward = this.state.rewardState.simpleReward
        if (simpleReward == null) {
            simpleRewardContainer.nonDisplay()
            return
        }

        simpleRewardContainer.visibleOrGone(true)
        // The bitmap is set in the callback once the preview image has been delivered, so the icon
        // may appear after the texts.
        simpleReward.preview.loadImageFromUIThread {
            simpleRewardIcon.setImageBitmap(it.data)
        }
        simpleRewardName.text = simpleReward.name
        // Prefixes the amount with a multiplication sign, so an amount of 5 shows as "×5".
        simpleRewardCount.text = "×${simpleReward.amount}"
    }

    private fun updateBattlePassReward() {
        val battlePassReward = this.state.rewardState.battlePassReward
        if (battlePassReward == null) {
            battlePassRewardContainer.nonDisplay()
            return
        }

        battlePassRewardContainer.visibleOrGone(true)
        battlePassReward.preview.loadImageFromUIThread {
            battlePassRewardIcon.setImageBitmap(it.data)
        }
        battlePassRewardName.text = battlePassReward.name
        battlePassRewardCount.text = "×${battlePassReward.amount}"

        // The five flags are complementary. Without the pass, the exclamation mark, buy offer and
        // lock overlay are shown and both received markers are hidden. With the pass, the reverse
        // holds.
        battlePassExclamationMark.visibleOrGone(!state.userHasBattlePass)
        battlePassBuyOffer.visibleOrGone(!state.userHasBattlePass)
        battlePassLockForeground.visibleOrGone(!state.userHasBattlePass)
        battlePassRewardReceived.visibleOrGone(state.userHasBattlePass)
        battlePassRewardReceivedMark.visibleOrGone(state.userHasBattlePass)

        // Only a non-owner gets a click handler, which asks the store to show the battle-pass info
        // dialog.
        if (!state.userHasBattlePass) {
            battlePassRewardContainer.setOnClickListener {
                store.dispatch(DialogActions.Show(DialogType.BATTLEPASS_INFO))
            }

            battlePassRewardBg.setBackgroundResource(R.drawable.lobby_element_background_black)
            battlePassRewardStar.setImageResource(R.drawable.challenge_icon_battlepass_inactive)
        } else {
            // setOnClickListener makes a view clickable, so a listener left by an earlier
            // non-owner render would still fire. Turning clickability off stops that after the
            // pass is bought.
            battlePassRewardContainer.isClickable = false
            battlePassRewardBg.setBackgroundResource(R.drawable.lobby_element_background)
            battlePassRewardStar.setImageResource(R.drawable.challenge_icon_battlepass_active)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Built by the selector above. Being a data class, two snapshots with the same values compare
    // equal.
    data class State(
        val rewardState: TierRewardDialogState,
        val userHasBattlePass: Boolean,
        val shopBattlePass: ShopItem?
    ) : RState
}
