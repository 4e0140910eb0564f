/*
 * Shared holder for the base impact force value, 5e6.
 */
package alternativa.tanks.models.weapon

object WeaponConst {
    const val BASE_IMPACT_FORCE = 5e6f
}
