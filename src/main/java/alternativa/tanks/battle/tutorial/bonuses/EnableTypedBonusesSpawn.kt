/*
 * Marker message that starts timed bonus spawning at the filtered spawn points.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.tanks.entity.EntityMessage

object EnableTypedBonusesSpawn: EntityMessage
