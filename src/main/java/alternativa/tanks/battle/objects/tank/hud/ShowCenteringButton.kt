/*
 * Marker message with no data, sent to an entity to request showing the centering button.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object ShowCenteringButton : EntityMessage
