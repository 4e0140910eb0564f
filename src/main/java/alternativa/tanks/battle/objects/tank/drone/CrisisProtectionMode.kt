/*
 * Singleton message that makes CrisisDroneSoundComponent play only its protection-mode sound.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.EntityMessage

object CrisisProtectionMode : EntityMessage
