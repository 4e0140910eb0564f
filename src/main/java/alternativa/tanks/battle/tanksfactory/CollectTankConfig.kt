/*
 * Entity message that carries an EntityConfigCollector to its handler.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.EntityConfigCollector

class CollectTankConfig(
    val collector: EntityConfigCollector
): EntityMessage
