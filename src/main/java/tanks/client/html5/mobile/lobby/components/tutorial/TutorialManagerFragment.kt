/*
 * Connects the lobby tutorial state in the redux store to the UI. The constructor lambda derives a
 * State with two flags. onChange copies the disabled flag into TutorialHintService, then adds a
 * TutorialHintsFragment to the tutorial container while a tutorial is in progress, or removes it
 * otherwise.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState
import com.minofen.redux.Store

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState

/**
 * Before lobbyTutorialState is initialized, both flags are false, so hints are neither shown nor
 * disabled.
 */
class TutorialManagerFragment :
		ConnectedFragment<TutorialManagerFragment.State>({ store: Store<TOState>, _: TutorialManagerFragment.State? ->
			TutorialManagerFragment.State(
					isTutorialInProgress = store.state.lobbyTutorialState.isTutorialInProgress(),
					// disabled once the tutorial state is known and no tutorial is running
					isTutorialDisabled = store.state.lobbyTutorialState.isInitialized && !store.state.lobbyTutorialState.isTutorialInProgress()
			)
		}) {

	// The flag is written before the fragment transaction, so hints created by that transaction
	// already see the current value.
	override fun onChange(state: State, oldState: State?) {
		TutorialHintService.isTutorialDisabled = state.isTutorialDisabled
		if (state.isTutorialInProgress) {
			childFragmentManager.beginTransaction()
					.add(R.id.tutorial, TutorialHintsFragment())
					.commit()
		} else {
			childFragmentManager.findFragmentById(R.id.tutorial)?.let {
				childFragmentManager.beginTransaction().remove(it).commit()
			}
		}
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.tutorial_manager_layout, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	data class State(val isTutorialInProgress: Boolean, val isTutorialDisabled: Boolean) : RState
}
