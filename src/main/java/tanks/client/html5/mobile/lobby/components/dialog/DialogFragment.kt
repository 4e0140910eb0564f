/*
 * Shows the lobby dialog that the store currently names, as a child fragment inside this
 * fragment's own layout. The connected base maps store state to a State that holds only the
 * current dialog type, and onChange is given the new State along with the previous one. A NONE
 * type clears the dialog container. Any other type builds a fresh fragment for that type and swaps
 * it into the container, with unlisted types falling back to a standard dialog.
 */
package tanks.client.html5.mobile.lobby.components.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.minofen.redux.RState

import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxNoveltyEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.announcement.AnnouncementFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.FirstCoinPurchaseBanner
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.KitFullFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.MediumTimePackFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.ProgressPackFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.StarterPackFragment
import tanks.client.html5.mobile.lobby.components.battleresult.IncreasedVideoRewardDialog
import tanks.client.html5.mobile.lobby.components.cardspecialoffer.CardSpecialOfferFragment
import tanks.client.html5.mobile.lobby.components.dialog.types.ContainersProbabilitiesDialogFragment
import tanks.client.html5.mobile.lobby.components.dialog.types.CreatorTagDialog
import tanks.client.html5.mobile.lobby.components.dialog.types.Disable2FaDialog
import tanks.client.html5.mobile.lobby.components.dialog.types.RewardDialog
import tanks.client.html5.mobile.lobby.components.dialog.types.UserRenamePaidDialog
import tanks.client.html5.mobile.lobby.components.entrance.AgeWarnFragment
import tanks.client.html5.mobile.lobby.components.moneybox.MoneyBoxOpenDialog
import tanks.client.html5.mobile.lobby.components.quests.challenge.BattlePassInfoFragment
import tanks.client.html5.mobile.lobby.components.quests.challenge.ChallengeHelpFragment
import tanks.client.html5.mobile.lobby.components.shop.PurchaseShopCardConfirmationFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogType

/**
 * The selector reads only dialogState.current, so no other part of the store reaches this
 * fragment.
 */
class DialogFragment :
    ConnectedFragment<DialogFragment.State>({ store, _ -> State(store.state.dialogState.current) }) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached here because the fragment manager attaches the returned view
        // itself; the layout must contain the R.id.dialog container used by every transaction
        // below.
        return inflater.inflate(R.layout.custom_dialog_fragment, container, false)
    }

    override fun onChange(state: State, oldState: State?) {
        if (state.dialogType === DialogType.NONE) {
            // Removal happens only when a child is present, so a NONE state on an empty container
            // does nothing.
            val fragmentById = childFragmentManager.findFragmentById(R.id.dialog)
            if (fragmentById != null) {
                childFragmentManager.beginTransaction().remove(fragmentById).commit()
            }
            return
        }

        // oldState is never consulted, so a state whose type equals the previous one still builds
        // a new instance and replaces the one on screen.
        val fragment: Fragment = when (state.dialogType) {
            DialogType.CHALLENGE_HELP -> ChallengeHelpFragment()
            DialogType.BATTLEPASS_INFO -> BattlePassInfoFragment()
            DialogType.BATTLE_FINISH_INCREASED_VIDEO_REWARD -> IncreasedVideoRewardDialog()
            DialogType.SO_STARTER_PACK -> StarterPackFragment()
            DialogType.SO_MEDIUM_TIME_PACK -> MediumTimePackFragment()
            DialogType.SO_KIT_FULL -> KitFullFragment()
            DialogType.SO_PROGRESS -> ProgressPackFragment()
            DialogType.PURCHASE_SHOP_CARD_CONFIRMATION -> PurchaseShopCardConfirmationFragment()
            DialogType.ANNOUNCEMENT -> AnnouncementFragment()
            DialogType.CARD_SPECIAL_OFFER -> CardSpecialOfferFragment()
            DialogType.FIRST_COIN_PURCHASE -> FirstCoinPurchaseBanner()
            DialogType.PAID_USER_RENAME -> UserRenamePaidDialog()
            DialogType.DISABLE_2FA -> Disable2FaDialog()
            // Both moneybox types share one dialog class and differ only in the novelty value
            // passed in.
            DialogType.SHOW_CURRENT_MONEYBOX -> MoneyBoxOpenDialog(MoneyBoxNoveltyEnum.CURRENT)
            DialogType.SHOW_PREVIOUS_MONEYBOX -> MoneyBoxOpenDialog(MoneyBoxNoveltyEnum.PREVIOUS)
            DialogType.REWARD -> RewardDialog()
            DialogType.CREATOR_TAG -> CreatorTagDialog()
            DialogType.AGE_WARN -> AgeWarnFragment()
            DialogType.CONTAINERS_PROBABILITIES -> ContainersProbabilitiesDialogFragment()
            else -> StandardDialogFragment()
        }
        // replace drops whatever fragment already sits in the container before adding the new one,
        // so successive dialogs do not stack; commit schedules the change rather than running it
        // at once.
        childFragmentManager.beginTransaction().replace(R.id.dialog, fragment).commit()
    }

    // Only delegates to the base class and adds no cleanup of its own.
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Holds just the dialog type, so two states with the same type compare equal as data class
    // values.
    data class State(
        val dialogType: DialogType
    ) : RState
}
