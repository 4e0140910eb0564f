package alternativa.tanks.battle.objects.queries

import alternativa.math.Matrix4
import alternativa.tanks.entity.EntityMessage

/**
 * The tank body's transform in the physics step. The handler fills matrix in place.
 */
class PhysicsTransformQuery : EntityMessage {
    val matrix = Matrix4()
}
