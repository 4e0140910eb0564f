/*
 * Shows a loading screen with a progress bar that never completes and a rotating tip. Creation
 * blocks back navigation, sets the background and builds an endless shuffled tip iterator. Once
 * the view exists, the first tip appears and the progress loop starts. Tips advance every nine
 * seconds or on a tap, and each advance replaces the pending timer. All coroutines run on the main
 * thread under one parent job, whose children are cancelled when the view is destroyed.
 */
package tanks.client.html5.mobile.lobby.components.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.minofen.redux.RState

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.section.BackgroundActions

class LoaderFragment : ConnectedFragment<LoaderFragment.State>({ store, _ -> LoaderFragment.State(store.state.battleTutorialState.isTutorialComplete) }), CoroutineScope {
    private val progressBar: ProgressBar by lazyView(R.id.loader_progress)
    private val tipTextView: TextView by lazyView(R.id.loader_fragment_advice)
    private var progress = 0.0
    private var speed = 1.0
    // Parent of every coroutine launched here; only its children are cancelled, so the job stays
    // usable if the view is created again.
    private val job = Job()
    // The single pending nine-second tip timer.
    private var tipDelayJob: Job? = null
    private lateinit var tips: Iterator<String>

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The tips are shuffled again on each view creation; an empty array gives an iterator with
        // no items.
        tips = resources.getStringArray(R.array.TIPS).toList().shuffled().cycledSequence().iterator()

        store.dispatch(NavigationActions.DisableBack)

        store.dispatch(BackgroundActions.SetBackground(R.drawable.background_image))
        return inflater.inflate(R.layout.loader, container, false).also {
            it.setOnClickListener {
                showNextTip()
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showNextTip()
        // The loop never ends on its own; it stops only when onDestroyView cancels this coroutine.
        launch { updateProgress() }
    }

    // Fills the bar endlessly; each time it passes the end it drops back to half and slows down.
    private suspend fun updateProgress() {
        speed = 1.0
        progress = 0.0
        while (true) {
            progress += speed
            // With a max of 100, progress climbs 1, 2, …, 101, resets to 50 with speed 0.5, later
            // to 50 with 0.25, so the bar never stays full.
            if (progress > progressBar.max) {
                progress = (progressBar.max / 2).toDouble()
                speed /= 2
            }
            progressBar.progress = progress.toInt()
            delay(1)
        }
    }

    private fun showNextTip() {
        // Cancelling first keeps a tap from leaving two timers running.
        tipDelayJob?.cancel()
        if (tips.hasNext()) {
            tipTextView.text = tips.next()
        }
        // Each timer launches a new coroutine, so the repeated calls do not deepen the stack.
        tipDelayJob = launch {
            delay(9000)
            showNextTip()
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // The tip text shows only once the tutorial is complete.
        tipTextView.visible(state.isTutorialComplete)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job.cancelChildren()
    }

    // Repeats the list's elements in order without end.
    private fun <T> List<T>.cycledSequence(): Sequence<T> {
        var i = 0
        // For three items this yields indices 0, 1, 2, 0, 1, …; the empty case avoids a modulo by
        // zero.
        return if (isEmpty()) emptySequence() else generateSequence { this[i++ % size] }
    }

    data class State(val isTutorialComplete: Boolean) : RState

}
