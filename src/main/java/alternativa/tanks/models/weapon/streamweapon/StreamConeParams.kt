/*
 * Fixed counts of steps and rays for the stream cone, as compile-time constants.
 */
package alternativa.tanks.models.weapon.streamweapon

object StreamConeParams {
    const val NUM_STEPS = 6
    const val NUM_RAYS = 5
}
