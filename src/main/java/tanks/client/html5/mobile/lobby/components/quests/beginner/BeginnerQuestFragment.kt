/*
 * Reads the store's mobile quest into a three-field State, inflates the beginner quest layout, and
 * writes the step counter, reward line and hint from that State on each change. The waiting mark
 * is cleared once, when the activity is created, so clearing it does not wait for a later state
 * change.
 */
package tanks.client.html5.mobile.lobby.components.quests.beginner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.android.ui.extension.lazyView
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.mobilequest.MobileQuestSetWaitPrizeState
import tanks.client.lobby.redux.mobilequest.Reward

/**
 * The beginner (mobile) quest screen that MobileQuestShowRewardIfWaiting opens: the step reached and
 * the reward waiting at the next step. Showing it clears the waiting mark.
 */
class BeginnerQuestFragment : ConnectedFragment<BeginnerQuestFragment.State>({ store, _ ->
    val quest = store.state.mobileQuest
    /**
     * The reward shown is the one for currentStep + 1: at step 2 it is the entry for 3.
     */
    State(quest.currentStep, quest.countSteps, quest.rewards[quest.currentStep + 1])
}) {

    private val step: TextView by lazyView(R.id.beginner_quest_step)
    private val reward: TextView by lazyView(R.id.beginner_quest_reward)
    private val hint: TextView by lazyView(R.id.beginner_quest_hint)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.beginner_quest_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        store.dispatch(MobileQuestSetWaitPrizeState(false))
    }

    override fun onChange(state: State, oldState: State?) {
        step.text = "${state.currentStep} / ${state.countSteps}"
        // With no reward, both the reward line and the hint are set to empty text, so nothing from
        // an earlier reward stays on screen.
        reward.text = state.reward?.let { "${it.name} × ${it.count}" } ?: ""
        hint.text = state.reward?.hint ?: ""
    }

    data class State(val currentStep: Int, val countSteps: Int, val reward: Reward?) : RState
}
