/*
 * Singleton entity message carrying no data, so only its identity matters.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object AllowOverrideUltimateMessage : EntityMessage
