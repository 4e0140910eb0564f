/*
 * Stateless entity message: one shared object that carries no data.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object EnableDoubleTapShot : EntityMessage
