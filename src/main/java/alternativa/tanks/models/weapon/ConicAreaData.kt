/*
 * Holds two immutable values: a cone's angle and its range.
 */
package alternativa.tanks.models.weapon

class ConicAreaData(
    val coneAngle: Float,
    val range: Float
)
