/*
 * Entity message with no payload, named for hiding the supplies HUD.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object HideSuppliesHudMessage : EntityMessage
