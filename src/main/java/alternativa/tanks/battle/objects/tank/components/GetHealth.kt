/*
 * Singleton health query; a handler writes into its single shared health field.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object GetHealth : EntityMessage {
    var health = 0f
}
