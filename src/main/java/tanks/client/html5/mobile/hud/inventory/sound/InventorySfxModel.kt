/*
 * Turns the model's init parameters into a sound component for every tank. The healing, supply
 * on/off and ready/not-ready audio data are bundled with the local flag and the platform handler.
 * A config then creates the component with those params.
 */
package tanks.client.html5.mobile.hud.inventory.sound

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider

import projects.tanks.multiplatform.battlefield.models.inventory.sfx.InventorySfxModelBase

/**
 * Sound model for inventory
 * Add component InventorySoundComponent and set sounds params
 *
 */
class InventorySfxModel: InventorySfxModelBase(), TankConfigProvider {

    /**
     * Platform handler service
     */
    private val handler: PlatformHandler by ServiceDelegate("spaces")

    /**
     * Build component config
     * @param configCollector common entity config builder
     */
    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // Unlike the inventory model, this has no local check; isLocal is only passed along in the
        // params.
        val sounds = initParam.run {
            // Arguments are positional, so their order must match the Params constructor: three on
            // sounds, then the off sounds in the same supply order.
            InventorySoundComponent.Params(
                healingSound.audioData,
                daOnSound.audioData,
                ddOnSound.audioData,
                nitroOnSound.audioData,
                daOffSound.audioData,
                ddOffSound.audioData,
                nitroOffSound.audioData,
                readySound.audioData,
                notReadySound.audioData,
                isLocal,
                handler
            )
        }
        // The params object is built once, outside this lambda, and the lambda captures it.
        configCollector.addConfig { tank ->
            tank.createComponent(InventorySoundComponent::class) { init(sounds) }
        }
    }
}
