package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.EntityMessage

/**
 * Tells entity components to stop tracking the position.
 */
object StopPointTracking : EntityMessage
