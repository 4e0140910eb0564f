/*
 * Starts death handling with the respawn delay passed in.
 */
package alternativa.tanks.models.tank.killhandlers

interface TankDeathHandler {
    fun handleTankDeath(respawnDelay: Int)
}
