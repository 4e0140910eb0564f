/*
 * Entity message carrying an integer mask for its handlers.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class UnlockChassisControl(val mask: Int) : EntityMessage
