/*
 * Receives the signal that a tank's death has been confirmed.
 */
package alternativa.tanks.models.tank.killhandlers

interface TankDeathConfirmationHandler {

    fun handleDeathConfirmation()

}
