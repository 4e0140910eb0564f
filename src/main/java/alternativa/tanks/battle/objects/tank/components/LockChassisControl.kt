/*
 * Entity message that carries an integer mask for chassis control locking.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class LockChassisControl(val mask: Int) : EntityMessage
