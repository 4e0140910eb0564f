/*
 * Entity message that makes UltimateHudComponent add its button back to the tank HUD.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.tanks.entity.EntityMessage

object ShowUltimateButton : EntityMessage
