/*
 * Collects states and transitions during DSL configuration, then build passes them to a new
 * StateMachine, which checks every index. Transitions are stored per event class as
 * source-to-target maps.
 */
package alternativa.tanks.fsm

import kotlin.reflect.KClass

class StateMachineBuilderImpl<E : Any> : StateMachineBuilder<E>, TransitionBuilder<E> {
    private val states = ArrayList<FsmState<E>>()
    private var traceTransitions = false
    /**
     * The source for on calls stays 0 until from is called and keeps the last from value
     * afterwards.
     */
    private var currentSource = 0
    private var transitions = hashMapOf<KClass<out E>, HashMap<Int, Int>>()

    override fun traceTransitions() {
        traceTransitions = true
    }

    override fun addState(state: FsmState<E>): Int {
        states += state
        // Indices follow insertion order: the first state added is 0, the next is 1.
        return states.size - 1
    }

    override fun from(source: Int, init: TransitionBuilder<E>.() -> Unit) {
        currentSource = source
        init(this)
    }

    /**
     * The receiver is the target state, so within from(0) { 1 on Go::class } this stores
     * transitions[Go] = {0: 1}.
     */
    override fun Int.on(eventClass: KClass<out E>) {
        with(transitions.getOrPut(eventClass) { hashMapOf() }) {
            if (containsKey(currentSource)) {
                throw IllegalArgumentException("Transition exists: $eventClass :: $currentSource -> ${get(currentSource)}")
            }
            put(currentSource, this@on)
        }
    }

    fun build(tag: String = ""): StateMachine<E> {
        val fsm = StateMachine(states, traceTransitions, tag)
        transitions.forEach { (event, map) ->
            map.forEach { (from, to) ->
                fsm.transition(event, from, to)
            }
        }
        return fsm
    }
}
