/*
 * Exposes the vertical angle range a weapon may rotate within.
 */
package alternativa.tanks.models.weapon.rotation

interface WeaponRotationLimit {

    val maxAngle: Float

    val minAngle: Float
}
