/*
 * Holds the combined Scorpio effect data and returns primary textures to the registry on close.
 * build assembles the primary and secondary parts from one config and registry, and stores both.
 * Keeping the config lets close find the same texture entries later, so a caller can wrap the
 * instance in use or call close explicitly.
 */
package alternativa.tanks.battle.weapons.types.scorpio.sfx

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioSfxCC
import tanks.material.paint.TextureResourcesRegistry

data class ScorpioSfxData(
    val resourcesRegistry: TextureResourcesRegistry,
    val scorpioSfxCC: ScorpioSfxCC,
    val primaryData: ScorpioPrimarySfxData,
    val secondaryData: ScorpioSecondarySfxData
) : AutoCloseable {

    /**
     * Only textures from the primary section are released here. Secondary data and audio clips are
     * left untouched.
     */
    override fun close() {
        resourcesRegistry.release(scorpioSfxCC.primary.smokeTexture.data)
        resourcesRegistry.release(scorpioSfxCC.primary.streamTexture.data)
        resourcesRegistry.release(scorpioSfxCC.primary.flameTexture.data)
        resourcesRegistry.release(scorpioSfxCC.primary.shellTracerTexture.data)
        resourcesRegistry.release(scorpioSfxCC.primary.shellTexture.data)
        // These three textures are nullable; a null one is skipped and the later releases still
        // run.
        scorpioSfxCC.primary.ricochetTexture?.let { resourcesRegistry.release(it.data) }
        scorpioSfxCC.primary.dustTexture?.let { resourcesRegistry.release(it.data) }
        scorpioSfxCC.primary.crumbsTexture?.let { resourcesRegistry.release(it.data) }
        resourcesRegistry.release(scorpioSfxCC.primary.explosionTexture.data)
        resourcesRegistry.release(scorpioSfxCC.primary.explosionMarkTexture.data)
    }

    companion object {
        /**
         * The one registry is passed to both builders and stored, so close releases through the
         * same registry.
         */
        fun build(registry: TextureResourcesRegistry, scorpioSfxCC: ScorpioSfxCC): ScorpioSfxData {
            return ScorpioSfxData(registry, scorpioSfxCC, ScorpioPrimarySfxData.build(registry, scorpioSfxCC),
                ScorpioSecondarySfxData.build(registry, scorpioSfxCC)
            )
        }
    }
}
