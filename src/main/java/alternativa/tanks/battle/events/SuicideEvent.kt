/*
 * An open event class with no data, separate from the suicide package's flag-carrying
 * SuicideEvent.
 */
package alternativa.tanks.battle.events

open class SuicideEvent
