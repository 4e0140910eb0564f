/*
 * Message carrying a mutable isFull flag that defaults to true.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class IsFullHealth: EntityMessage {
    var isFull: Boolean = true
}
