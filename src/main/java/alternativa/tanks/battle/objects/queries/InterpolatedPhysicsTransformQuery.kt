package alternativa.tanks.battle.objects.queries

import alternativa.math.Matrix4
import alternativa.tanks.entity.EntityMessage

/**
 * The tank body's transform interpolated to the frame time. The handler fills matrix in place.
 */
class InterpolatedPhysicsTransformQuery : EntityMessage {
    val matrix = Matrix4()
}
