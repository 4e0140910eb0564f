package alternativa.tanks.battle.events

import alternativa.tanks.entity.EntityMessage

/**
 * A stateless singleton entity message whose identity is the whole signal.
 */
object PauseDeactivationEvent : EntityMessage
