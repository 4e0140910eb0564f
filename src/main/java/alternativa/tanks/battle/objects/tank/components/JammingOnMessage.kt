/*
 * Stateless singleton message, so every send shares one instance.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object JammingOnMessage: EntityMessage
