/*
 * Data-free singleton message for entities, identified by its type alone.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object BlowOffTurret : EntityMessage
