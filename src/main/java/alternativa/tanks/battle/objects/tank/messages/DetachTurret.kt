/*
 * Singleton entity message with no state, used by reference alone.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object DetachTurret : EntityMessage
