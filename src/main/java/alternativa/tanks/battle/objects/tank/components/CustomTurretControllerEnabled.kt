/*
 * Singleton entity message with no data; each send reuses the same object.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object CustomTurretControllerEnabled : EntityMessage
