/*
 * Builds a StateMachine from a DSL block; the caller must still call start.
 */
package alternativa.tanks.fsm

fun <E : Any> stateMachine(tag: String = "", init: StateMachineBuilder<E>.() -> Unit) = StateMachineBuilderImpl<E>()
        .apply(init)
        .build(tag)
