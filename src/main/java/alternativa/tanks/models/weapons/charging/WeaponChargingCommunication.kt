/*
 * Outgoing calls that report when weapon charging starts and finishes, each with a time value.
 */
package alternativa.tanks.models.weapons.charging

interface WeaponChargingCommunication {

    fun startCharging(time: Int)

    fun finishCharging(time: Int)
}
