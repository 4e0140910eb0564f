/*
 * Data-free singleton EntityMessage, identical for every sender.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object DespawnMessage : EntityMessage
