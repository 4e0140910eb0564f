/*
 * Payload-free entity message; HealthBarComponent hides its health bar on receiving it.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object HideHealthIndicator : EntityMessage
