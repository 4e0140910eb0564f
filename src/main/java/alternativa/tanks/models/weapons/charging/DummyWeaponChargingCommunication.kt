/*
 * A WeaponChargingCommunication whose calls do nothing. INSTANCE is a shared instance that can be
 * reassigned.
 */
package alternativa.tanks.models.weapons.charging

class DummyWeaponChargingCommunication : WeaponChargingCommunication {

    override fun startCharging(time: Int) {
    }

    override fun finishCharging(time: Int) {
    }

    companion object {

        var INSTANCE = DummyWeaponChargingCommunication()
    }
}
