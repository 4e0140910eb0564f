/*
 * Singleton entity message with no payload; it is the same instance on every send.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object DisableAutoUseSupplyMessage : EntityMessage
