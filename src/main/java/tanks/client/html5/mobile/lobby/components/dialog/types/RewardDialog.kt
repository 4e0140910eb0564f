/*
 * Shows a reward popup for the first entry queued in rewardDialogState.rewardsData. It keeps no
 * redux state of its own. onChange fills the title from the entry's message, adds one
 * NewRewardItem view per reward to the container, and positions the views with a ConstraintSet.
 * Tapping the background or the action button runs close, which calls the entry's optional
 * onClose, removes the current entry from the store and hides the dialog.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.minofen.redux.NoState
import tanks.client.android.ui.components.GreenButton
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.RewardDialogActions
import tanks.client.lobby.redux.dialog.RewardDialogData

class RewardDialog: ConnectedFragment<NoState>({ _, _ -> NoState }) {

    private val container: ConstraintLayout by lazyView(R.id.container)
    // Read once when the fragment is constructed. first() throws NoSuchElementException if
    // rewardsData is empty, so an entry must be queued before this dialog is created.
    internal val rewardState: RewardDialogData = store.state.rewardDialogState.rewardsData.first()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.new_reward_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.background).setOnClickListener { close() }
    }

    override fun onChange(state: NoState, oldState: NoState?) {
        view?.findViewById<GreenButton?>(R.id.action_button)?.setOnClickListener { close() }
        val content = rewardState.message
        // Without a message, the title keeps whatever text the layout defines.
        if (content != null) {
            view?.findViewById<TextView?>(R.id.title)?.text = content
        }

        // Each reward view gets a generated id because ConstraintSet addresses views by id. At
        // least one reward is required: with none, items.first() throws.
        rewardState.rewards
                .map { NewRewardItem(requireContext(), it).also { v-> v.id = View.generateViewId(); container.addView(v) } }
                .also { items ->
                    if (items.size > 1) {
                        constraintPacked(items)
                    }
                    else {
                        constraintCenter(items.first())
                    }
                }
    }

    private fun constraintPacked(items: List<NewRewardItem>) {
        ConstraintSet().also { cs ->
            cs.clone(container)
            // A packed chain from the parent's left edge to its right edge places the items side
            // by side as one group and centres that group. The weight array is all zeros.
            cs.createHorizontalChain(
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    items.map { it.id }.toIntArray(),
                    FloatArray(items.size),
                    ConstraintSet.CHAIN_PACKED)
            cs.applyTo(container)
        }
    }

    private fun constraintCenter(item: NewRewardItem) {
        ConstraintSet().also { cs ->
            cs.clone(container)
            // Constraining both start and end to the parent centres the single item horizontally.
            cs.connect(item.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            cs.connect(item.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            cs.applyTo(container)
        }
    }

    private fun close() {
        // The callback runs before the entry is removed, while this dialog's data is still the
        // current entry.
        rewardState.onClose?.invoke()
        store.dispatch(RewardDialogActions.RemoveCurrentDialogData)
        store.dispatch(DialogActions.Hide)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
