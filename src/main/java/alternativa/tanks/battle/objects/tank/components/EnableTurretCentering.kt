/*
 * Singleton entity message carrying no data; each dispatch reuses it.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object EnableTurretCentering : EntityMessage
