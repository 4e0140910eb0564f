/*
 * Query message: a handler writes the angle into direction, which starts at 0.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class GetTurretDirection : EntityMessage {
    var direction = 0f
}
