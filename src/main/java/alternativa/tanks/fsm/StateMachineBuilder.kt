/*
 * Declares the DSL for adding states, transition rules and tracing.
 */
package alternativa.tanks.fsm

interface StateMachineBuilder<E : Any> {
    fun traceTransitions()
    fun addState(state: FsmState<E>): Int
    fun from(source: Int, init: TransitionBuilder<E>.() -> Unit)
}
