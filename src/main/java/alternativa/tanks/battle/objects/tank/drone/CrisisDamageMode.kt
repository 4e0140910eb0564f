/*
 * Singleton message that makes CrisisDroneSoundComponent play only its damage-mode sound.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.EntityMessage

object CrisisDamageMode : EntityMessage
