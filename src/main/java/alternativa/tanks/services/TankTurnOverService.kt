/*
 * Interface with two operations, hide and show, that take no arguments.
 */
package alternativa.tanks.services

interface TankTurnOverService {

    fun hide()

    fun show()

}
