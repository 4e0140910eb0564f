/*
 * Mirrors the drone's equipped flag into the Redux store: each DroneEquipMessage dispatches
 * DroneSetEquipped with its flag. Destroying the component dispatches false, so the store does not
 * keep showing an equipped drone.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.battle.objects.tank.hud.DroneEquipMessage
import alternativa.tanks.entity.EntityComponent

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.lobby.redux.drone.DroneSetEquipped

class DroneHudIndicationComponent : EntityComponent() {
    private lateinit var gateway: ReduxToModelGateway<*>

    fun init(gateway: ReduxToModelGateway<*>) {
        this.gateway = gateway
    }

    override fun initComponent() {
        entity.on(DroneEquipMessage::class, 0, false) {
            gateway.dispatch(DroneSetEquipped(it.isEquipped))
        }
    }

    override fun destroyComponent() {
        gateway.dispatch(DroneSetEquipped(false))
    }
}
