/*
 * Receives weapon charging start and finish events. The finish event carries the duration in
 * milliseconds.
 */
package alternativa.tanks.models.weapons.charging

interface WeaponChargingListener {

    fun handleChargingStart()

    fun handleChargingFinish(durationMs: Int)
}
