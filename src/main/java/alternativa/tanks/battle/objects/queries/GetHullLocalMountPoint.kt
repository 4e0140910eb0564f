/*
 * Query message that carries a tank hull's local mount point vector.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class GetHullLocalMountPoint : EntityMessage {
    val position = Vector3()
}
