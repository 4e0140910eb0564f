package alternativa.tanks.battle.objects.queries

import alternativa.math.Matrix4
import alternativa.tanks.entity.EntityMessage

/**
 * The transform of the tank's hull skin. The handler fills matrix in place.
 */
class HullSkinTransformQuery : EntityMessage {
    val matrix = Matrix4()
}
