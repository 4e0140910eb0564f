/*
 * Entity message with no payload, named for hiding the centering button.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object HideCenteringButton : EntityMessage
