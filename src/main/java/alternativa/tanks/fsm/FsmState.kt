/*
 * Base state: its machine sets fsm, then calls enter, handleEvent and exitState.
 */
package alternativa.tanks.fsm

abstract class FsmState<T : Any> {
    lateinit var fsm: StateMachine<T>

    open fun handleEvent(e: T) = Unit
    open fun exitState(e: T) = Unit

    abstract fun enter(e: T)
}
