/*
 * Controls weapon activation and locking by bit flags, optionally notifying the server.
 */
package alternativa.tanks.models.tank

interface IWeaponController {
    fun activateWeapon()

    fun deactivateWeapon()

    fun lockWeapon(lockBits: Int, notifyServer: Boolean)

    fun unlockWeapon(lockBits: Int)
}
