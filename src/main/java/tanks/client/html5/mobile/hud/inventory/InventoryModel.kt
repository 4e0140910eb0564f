/*
 * Adds inventory components only to the player's own tank: for a local tank it registers two
 * configs, one creating an inventory lock component and an inventory component, the other an
 * auto-pause component, and both of the latter get the gateway service.
 */
package tanks.client.html5.mobile.hud.inventory

import alternativa.ServiceDelegate
import alternativa.tanks.battle.objects.tank.components.InventoryComponent
import alternativa.tanks.battle.objects.tank.components.InventoryLockComponent
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.battle.gui.inventory.InventoryModelBase

import tanks.client.html5.mobile.hud.pause.AutoPauseComponent
import tanks.client.lobby.redux.TOState

/**
 * Adds inventory components to the local tank
 */
class InventoryModel : InventoryModelBase(), TankConfigProvider {

    /**
     * Add components to the local tank
     *InventoryLockComponent,
     *InventoryComponent,
     *AutoPauseComponent
     */
    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // Remote tanks get none of these components, because isLocal is checked here and nothing
        // else runs.
        if (isLocal) {
            configCollector.addConfig {
                it.createComponent(InventoryLockComponent::class)
                it.createComponent(InventoryComponent::class) {
                    // The same gateway property feeds this component and the auto-pause component
                    // below.
                    init(gateway)
                }
            }
            // Auto-pause is registered as its own config, added after the inventory one.
            configCollector.addConfig {
                it.createComponent(AutoPauseComponent::class) {
                    init(gateway)
                }
            }
        }
    }

    //ReduxToModelGateway service
    internal val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
}
