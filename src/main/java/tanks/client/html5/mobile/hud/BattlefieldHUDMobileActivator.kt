/*
 * Bundle start-up for the mobile battle HUD. On start it publishes an Android input service, fills
 * the model registry with the HUD models, and subscribes BattleLoaderWatchdog to space creation.
 * Its three collaborators come from ServiceDelegate properties.
 */
package tanks.client.html5.mobile.hud

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator
import alternativa.tanks.input.Input
import alternativa.tanks.models.battle.statistics.fps.FpsStatisticsModel

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.html5.mobile.hud.chat.BattleChatModel
import tanks.client.html5.mobile.hud.input.AndroidInput
import tanks.client.html5.mobile.hud.inventory.InventoryItemModel
import tanks.client.html5.mobile.hud.inventory.InventoryModel
import tanks.client.html5.mobile.hud.inventory.cooldown.InventoryCooldownModel
import tanks.client.html5.mobile.hud.inventory.sound.InventorySfxModel
import tanks.client.html5.mobile.hud.model.TankInfoModel
import tanks.client.html5.mobile.hud.model.reloader.TankReloaderModel
import tanks.client.html5.mobile.hud.model.resistance.TankResistancesModel
import tanks.client.html5.mobile.hud.model.statistics.StatisticsDmModel
import tanks.client.html5.mobile.hud.model.statistics.StatisticsModel
import tanks.client.html5.mobile.hud.model.statistics.StatisticsTeamModel
import tanks.client.lobby.redux.TOState

class BattlefieldHUDMobileActivator : IBundleActivator {

    private val input: Input by ServiceDelegate()
    private val spaceHandler: PlatformHandler by ServiceDelegate("spaces")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun start(osgi: OSGi) {
        // The input on the right is the injected Input property, because a local is not in scope
        // in its own initializer. The local wraps that property together with the handler
        // registered under "spaces".
        val input = AndroidInput(input, spaceHandler)

        // The service is registered under the AndroidInput type, which is the type ClickKeyHandler
        // takes.
        osgi.registerService(AndroidInput::class, input, null)

        registerModels(osgi)

        // The watchdog is an object, so every activation adds the same listener instance. The
        // models are already in the registry by the time it is added.
        osgi.getService(SpaceRegistry::class).addSpaceRegistryListener(BattleLoaderWatchdog)
    }

    /**
     * Only TankReloaderModel receives the Redux gateway; every other model is built with no
     * arguments. TargetHighlightingModel is the only model here that is defined in this package.
     */
    private fun registerModels(osgi: OSGi) {
        val registry = osgi.getService(ModelRegistry::class)

        registry.add(TankReloaderModel(gateway))
        registry.add(TankResistancesModel())
        registry.add(TankInfoModel())
        registry.add(StatisticsModel())
        registry.add(StatisticsDmModel())
        registry.add(StatisticsTeamModel())
        registry.add(InventoryModel())
        registry.add(InventoryItemModel())
        registry.add(InventorySfxModel())
        registry.add(BattleChatModel())
        registry.add(FpsStatisticsModel())
        registry.add(InventoryCooldownModel())
        registry.add(TargetHighlightingModel())
    }

}
