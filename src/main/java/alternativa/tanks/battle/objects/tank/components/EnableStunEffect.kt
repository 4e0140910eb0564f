/*
 * Singleton entity message without a payload, paired with the DisableStunEffect class.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object EnableStunEffect : EntityMessage
