/*
 * Field-free singleton EntityMessage; every use refers to one shared object.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object AddToBattleMessage : EntityMessage
