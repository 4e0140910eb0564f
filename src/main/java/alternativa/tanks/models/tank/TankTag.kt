/*
 * Holds one string constant, Local, whose value is "LocalTank".
 */
package alternativa.tanks.models.tank

object TankTag {
    const val Local = "LocalTank"
}
