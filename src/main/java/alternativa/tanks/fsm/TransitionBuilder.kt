package alternativa.tanks.fsm

import kotlin.reflect.KClass

/**
 * Used inside from(); writing 2 on SomeEvent::class targets state 2.
 */
interface TransitionBuilder<E : Any> {
    // Registers a transition from the current source state to the receiver state on the given event.
    infix fun Int.on(eventClass: KClass<out E>)

    /**
     * The call form, on(2, SomeEvent::class), also for several events at once.
     */
    fun on(state: Int, vararg eventClasses: KClass<out E>) {
        eventClasses.forEach { state.on(it) }
    }
}
