/*
 * Supplies the vertical auto-aim setup of the implementing object.
 */
package alternativa.tanks.models.weapon.angles.verticals.autoaiming

interface IVerticalAutoAiming {
    val verticalAutoAiming: VerticalAutoAiming
}
