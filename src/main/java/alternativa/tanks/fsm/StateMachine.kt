/*
 * Runs a finite state machine over event objects, with states addressed by their list index and
 * each holding a map from exact event class to target index. An event with a matching transition
 * exits the current state and enters the target; otherwise the current state handles the event
 * itself. Call start first: until then index 0 is current but has not been entered.
 */
package alternativa.tanks.fsm

import android.util.Log
import kotlin.reflect.KClass

class StateMachine<E : Any>(states: List<FsmState<E>>,
                            var traceTransitions: Boolean = false,
                            private val tag: String = "") {

    /**
     * Points each state back to this machine, so a shared state instance belongs to the last
     * machine built with it; list order fixes the indices transitions use.
     */
    private val entries = ArrayList<StateEntry<E>>(states.size).apply {
        states.forEach {
            it.fsm = this@StateMachine
            add(StateEntry(it, hashMapOf()))
        }
    }

    data class StateEntry<T : Any>(val state: FsmState<T>, val transitions: HashMap<KClass<*>, Int>)

    private var currentState = 0

    /**
     * Throws IllegalArgumentException for an out-of-range index, or for a second transition on the
     * same event from the same state.
     */
    fun transition(eventClass: KClass<out E>, fromState: Int, toState: Int) {
        require(fromState in entries.indices) { "Parameter 'fromState' ($fromState) is out of bounds" }
        require(toState in entries.indices) { "Parameter 'toState' ($toState) is out of bounds" }
        addTransition(eventClass, fromState, toState)
    }

    private fun addTransition(eventClass: KClass<out E>, fromState: Int, toState: Int) {
        with(entries[fromState].transitions) {
            if (containsKey(eventClass)) {
                throw IllegalArgumentException("Transition exists: $eventClass :: $fromState -> ${get(eventClass)}")
            }
            put(eventClass, toState)
        }
    }

    /**
     * The index is set before enter, so an event handled during enter is dispatched from the new
     * state.
     */
    fun start(state: Int, e: E) {
        trace { "Start ${getStateClassName(state)} on ${e::class.simpleName}" }
        currentState = state
        entries[state].state.enter(e)
    }

    /**
     * Exits the current state but leaves the index unchanged.
     */
    fun stop(e: E) {
        trace { "Stopping ${getStateClassName(currentState)} on ${e::class.simpleName}" }
        entries[currentState].state.exitState(e)
    }

    fun handleEvent(e: E) {
        // The lookup uses the exact runtime class, so a subclass of a registered event class finds
        // no transition.
        val nextState = entries[currentState].transitions[e::class]
        if (nextState != null) {
            trace { "Transition ${getStateClassName(currentState)} -> ${getStateClassName(nextState)} on ${e::class.simpleName}" }
            entries[currentState].state.exitState(e)
            start(nextState, e)
        } else {
            entries[currentState].state.handleEvent(e)
        }
    }

    /**
     * Inline, so the message lambda is evaluated only when tracing is on.
     */
    private inline fun trace(block: () -> String) {
        if (traceTransitions) {
            Log.w(">>>", "$tag ${block()}")
        }
    }

    private fun getStateClassName(state: Int) = entries[state].state::class.simpleName ?: "<unknown>"
}
