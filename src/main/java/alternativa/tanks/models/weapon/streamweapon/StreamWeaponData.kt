/*
 * Holds a stream weapon's energy and timing settings. Only the discharge speed can change after
 * construction.
 */
package alternativa.tanks.models.weapon.streamweapon

class StreamWeaponData(
    val energyCapacity: Float,
    var energyDischargeSpeed: Float,
    val energyRechargeSpeed: Float,
    val tickIntervalMsec: Int,
    val autofireRechargeIntervalMs: Int
)
