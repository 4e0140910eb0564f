/*
 * Stateless entity message that DoubleTapInput listens for on its entity.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object DisableDoubleTapShot : EntityMessage
