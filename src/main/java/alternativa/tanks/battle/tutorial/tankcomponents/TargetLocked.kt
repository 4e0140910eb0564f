package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.EntityMessage

/**
 * Message that the target has been locked.
 */
object TargetLocked : EntityMessage
