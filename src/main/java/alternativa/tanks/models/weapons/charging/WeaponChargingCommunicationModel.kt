/*
 * Connects weapon charging in both directions. Local start and finish times go to the server, and
 * server charging events go to the current object's WeaponChargingListener.
 */
package alternativa.tanks.models.weapons.charging

import alternativa.client.model.impl.Model
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.charging.WeaponChargingCommunicationModelBase

class WeaponChargingCommunicationModel : WeaponChargingCommunicationModelBase(), WeaponChargingCommunication {

    override fun handleChargingStart() {
        listeners().handleChargingStart()
    }

    override fun handleChargingFinish(durationMs: Int) {
        listeners().handleChargingFinish(durationMs)
    }

    override fun startCharging(time: Int) {
        server.startCharging(time)
    }

    override fun finishCharging(time: Int) {
        server.finishCharging(time)
    }

    /**
     * Looked up on each call from Model.currentObject, so events reach whichever object is current
     * at that moment.
     */
    private fun listeners(): WeaponChargingListener {
        return Model.currentObject.event(WeaponChargingListener::class)
    }
}
