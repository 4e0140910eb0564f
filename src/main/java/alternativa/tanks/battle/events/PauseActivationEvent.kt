package alternativa.tanks.battle.events

/**
 * A stateless singleton which, unlike the pause deactivation object, implements no EntityMessage
 * interface.
 */
object PauseActivationEvent
