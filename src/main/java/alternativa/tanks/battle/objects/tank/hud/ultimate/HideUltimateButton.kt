/*
 * Entity message that makes UltimateHudComponent remove its button from the tank HUD.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.tanks.entity.EntityMessage

object HideUltimateButton : EntityMessage
