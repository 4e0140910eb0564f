/*
 * Binds one challenge tier row: the tier name, lock overlays, a free and a battle-pass reward
 * slot, and a blinking highlight on the current tier. update reads battle-pass ownership from the
 * store, sets the overlays, fills both reward slots through updateTierReward, then starts the
 * blink for the current tier. The isCurrent flag kept from the last update lets startAnimation and
 * stopAnimation, which the adapter calls on attach and detach, touch the animator only for the
 * current row.
 */
package tanks.client.html5.mobile.lobby.components.quests.challenge

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem

import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.quests.name

class ChallengeTierHolder(view: View, val gateway: ReduxToModelGateway<TOState>) : RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.name)
    private val currentTierBg: View = view.findViewById(R.id.current_tier)
    private val lockedFreeTierBg: View = view.findViewById(R.id.locked_free_tier)
    private val lockedPremiumTierBg: View = view.findViewById(R.id.locked_premium_tier)
    private val battlePassLockedIcon: View = view.findViewById(R.id.battlepass_locked_icon)
    /**
     * Remembered from the last update so the attach and detach hooks know whether this row blinks.
     */
    private var isCurrent = false
    private val simpleRewardName: TextView = view.findViewById(R.id.simple_reward_name)
    private val simpleRewardIcon: ImageView = view.findViewById(R.id.simple_reward_icon)
    private val simpleRewardCount: TextView = view.findViewById(R.id.simple_reward_count)
    private val simpleRewardAvailableIcon: View = view.findViewById(R.id.simple_available_icon)
    private val simpleRewardLockedIcon: View = view.findViewById(R.id.simple_locked_icon)
    private val premiumRewardName: TextView = view.findViewById(R.id.premium_reward_name)
    private val premiumRewardIcon: ImageView = view.findViewById(R.id.premium_reward_icon)
    private val premiumRewardCount: TextView = view.findViewById(R.id.battlepass_reward_count)
    private val premiumRewardAvailableIcon: View = view.findViewById(R.id.premium_available_icon)
    private val premiumRewardLockedIcon: View = view.findViewById(R.id.premium_locked_icon)

    /**
     * Fades the current-tier background from transparent to opaque and back, 750 ms each way,
     * repeating until cancelled; built on first start or cancel.
     */
    private val blinkAnimator by lazy {
        ObjectAnimator.ofFloat(currentTierBg, View.ALPHA, 0.0f, 1.0f).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 750L
        }
    }

    init {
        simpleRewardName.isSelected = true
        premiumRewardName.isSelected = true
    }

    fun update(tier: Tier, isCurrent: Boolean, progressInPercent: Int, isLocked: Boolean) {
        this.isCurrent = isCurrent
        // Read from the store on every bind rather than cached, so a rebind reflects a newly
        // bought ORDINARY battle pass.
        val hasBattlePass = gateway.store.state.challenges.hasBattlePass(BattlePassFlavorEnum.ORDINARY)

        // For example, a current tier at 40% shows its name followed by " [40%]"; other tiers show
        // the name only.
        name.text = "${tier.name()}${if (isCurrent) " [$progressInPercent%]" else ""}"

        currentTierBg.visible(isCurrent)
        lockedFreeTierBg.visible(isLocked)
        // The premium slot is covered either when the tier is locked or when the player lacks the
        // battle pass.
        lockedPremiumTierBg.visible(isLocked || !hasBattlePass)
        battlePassLockedIcon.visible(!hasBattlePass)
        // Without a pass, tapping the premium overlay opens the battle-pass info dialog; with one,
        // clickability is switched off so the overlay no longer reacts to taps.
        if (!hasBattlePass) {
            lockedPremiumTierBg.setOnClickListener { gateway.store.dispatch(DialogActions.Show(DialogType.BATTLEPASS_INFO)) }
        } else {
            lockedPremiumTierBg.isClickable = false
        }

        // The same helper fills both slots, each with its own set of views.
        updateTierReward(tier.freeItem, simpleRewardName, simpleRewardIcon, simpleRewardCount, simpleRewardAvailableIcon, simpleRewardLockedIcon)

        updateTierReward(tier.battlePassItem, premiumRewardName, premiumRewardIcon, premiumRewardCount, premiumRewardAvailableIcon, premiumRewardLockedIcon)

        if (isCurrent) {
            blinkAnimator.start()
        }
    }


    private fun updateTierReward(reward: TierItem?, rewardName: TextView, rewardIcon: ImageView, rewardCount: TextView, rewardAvailableIcon: View, rewardLockedIcon: View) {
        // Every field is cleared first so a recycled holder never keeps the previous tier's reward
        // when this reward is null.
        rewardName.text = ""
        rewardCount.text = ""
        rewardIcon.hide()
        // Clearing the tag makes any image load still pending from an earlier bind fail its
        // identity check below.
        rewardIcon.tag = null
        rewardAvailableIcon.hide()
        rewardLockedIcon.hide()
        reward?.let {
            rewardName.text = reward.name
            rewardIcon.tag = reward.preview
            // The image arrives asynchronously; it is applied only if the tag still holds this
            // very preview object, so a holder rebound in the meantime ignores the stale result.
            reward.preview.loadImageFromUIThread { resource ->
                if (rewardIcon.tag === reward.preview) {
                    rewardIcon.setImageBitmap(resource.data)
                    rewardIcon.show()
                }
            }
            // An amount of 5 is shown as "×5".
            rewardCount.text = "\u00d7${reward.amount}"
            // A received reward shows the available icon; otherwise the locked icon is shown.
            if (reward.received) {
                rewardAvailableIcon.show()
            } else {
                rewardLockedIcon.show()
            }
        }
    }

    /**
     * Non-current rows never touch the animator, so their lazy animator is not created here.
     */
    fun stopAnimation() {
        if (isCurrent) {
            blinkAnimator.cancel()
        }
    }

    fun startAnimation() {
        if (isCurrent) {
            blinkAnimator.start()
        }
    }
}
