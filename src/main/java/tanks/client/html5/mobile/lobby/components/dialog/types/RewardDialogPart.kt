/*
 * Shows the reward dialog's body: the store's rewardDialogState is copied into State, and each
 * onChange writes the message, hides the message view when it is null, and appends one RewardItem
 * per reward to the reward list.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.RewardDialogState

class RewardDialogPart : ConnectedFragment<RewardDialogPart.State>(
		mapStateToProps = { store, ownState ->
			RewardDialogPart.State(
					rewardState = store.state.rewardDialogState
			)
		}
) {

	private val message by lazyView<TextView>(R.id.message)
	private val rewardList by lazyView<ViewGroup>(R.id.reward_list)

	// The view is inflated with attachToRoot false because the fragment machinery attaches it to
	// the container itself.
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(
				R.layout.reward_dialog_part,
				container,
				false
		)
	}


	override fun onChange(state: RewardDialogPart.State, oldState: RewardDialogPart.State?) {
		with(state) {
			message.text = rewardState.message

			visibleOrGone(
					message,
					rewardState.message != null
			)

			// Each reward gets its list index, which RewardItem turns into padding; the third
			// reward (index 2) is shifted by two reward widths.
			rewardState.rewards.forEachIndexed { index, rewardDialogItem ->
				rewardList.addView(RewardItem(
						context = requireContext(),
						positionIndex = index,
						reward = rewardDialogItem
				))
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	data class State(
			val rewardState: RewardDialogState
	) : RState

}
