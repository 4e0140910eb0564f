/*
 * Entity message that clears the sender's enabled flag and requests a state update.
 */
package alternativa.tanks.battle.objects.tank.chassis.component

import alternativa.tanks.entity.EntityMessage

object DisableTankStateUpdating : EntityMessage
