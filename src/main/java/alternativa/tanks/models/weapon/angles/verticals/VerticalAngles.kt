/*
 * Exposes a weapon's upward and downward vertical angle limits.
 */
package alternativa.tanks.models.weapon.angles.verticals

interface VerticalAngles {
    val angleUp: Float
    val angleDown: Float
}
