/*
 * An open event class with no data, so subclasses can extend it.
 */
package alternativa.tanks.battle.events

open class MainLoopExecutionErrorEvent
