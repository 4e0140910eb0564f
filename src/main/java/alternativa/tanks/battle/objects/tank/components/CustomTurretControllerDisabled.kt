/*
 * Singleton entity message with no data, so every send shares one instance.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object CustomTurretControllerDisabled : EntityMessage
