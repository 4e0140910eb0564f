/*
 * Singleton entity message carrying no data; every send shares this instance.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object ShowWeaponStatusIndicator : EntityMessage
