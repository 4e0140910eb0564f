/*
 * Holds the textures, materials, animations, sound and lights used to draw a railgun shot, built
 * from the server-sent RailgunShootSFXCC. build looks up texture data in the given
 * TextureResourcesRegistry, wraps it into segment materials, a hit-mark material and texture
 * animations, and creates four light animations from named entries of the lighting entity. close
 * hands texture data back to the same registry through release, so closing an instance is what
 * returns those resources.
 */
package alternativa.tanks.models.weapon.railgun

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import alternativa.utils.texture.Texture
import android.graphics.Bitmap
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun.RailgunShootSFXCC
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

class RailgunSFXData(
        val sfxCC: RailgunShootSFXCC,
        val registry: TextureResourcesRegistry,
        val trailMaterial: SegmentMaterial,
        val smokeMaterial: SegmentMaterial,
        val chargePart1: Texture,
        val chargePart2: Texture,
        val chargePart3: Texture,
        val ringsAnimation: TextureAnimation,
        val sphereAnimation: TextureAnimation,
        val hitMarkMaterial: SingleTextureMaterial,
        val sound: AudioData,
        val powAnimation: TextureAnimation,
        val chargeLightAnimation: LightAnimation,
        val shotLightAnimation: LightAnimation,
        val hitLightAnimation: LightAnimation,
        val railLightAnimation: LightAnimation): AutoCloseable {
    companion object {
        /**
         * Kept in the companion so every instance passes the same provider object to registry.get
         * in build and to registry.release in close.
         */
        val smoke: () -> Bitmap = EmbeddedResources.getBitmapProvider(R.raw.railgun_smoke)
        fun build(registry: TextureResourcesRegistry, sfxCC: RailgunShootSFXCC): RailgunSFXData {
            // run makes the config's properties such as chargingPart1 and trailImage resolve
            // directly, and the return inside it returns from build.
            sfxCC.run {
                // The three charge parts are kept as plain Texture data and are not looked up
                // through the registry here.
                val chargePart1Data = chargingPart1.data
                val chargePart2Data = chargingPart2.data
                val chargePart3Data = chargingPart3.data
                val trailImageData = trailImage.data
                // Trail and smoke are fetched with the same flags except the last one, then each
                // is wrapped in its own SegmentMaterial.
                val trailTextureData = registry.get(trailImageData, false, true, true)
                val smokeTextureData = registry.get(smoke, false, true, false)
                val hitMarkTextureData = registry.get(hitMarkTexture.data, false, false, true)
                val trailTexture = SegmentMaterial(trailTextureData)
                val smokeTexture = SegmentMaterial(smokeTextureData)

                val ringsTextureData = registry.get(ringsTexture.data, false, false, true)
                val sphereTextureData = registry.get(sphereTexture.data, false, false, true)
                val powTextureData = registry.get(powTexture.data, false, false, true)

                // Indexed by the keys charge, shot, hit and rail, each producing one
                // LightAnimation below.
                val lightingSFXEntity = lightingSFXEntity

                return RailgunSFXData(
                        sfxCC = sfxCC,
                        registry = registry,
                        trailMaterial = trailTexture,
                        smokeMaterial = smokeTexture,
                        chargePart1 = chargePart1Data,
                        chargePart2 = chargePart2Data,
                        chargePart3 = chargePart3Data,
                        ringsAnimation = createTextureAnimation(ringsTextureData, ringsTexture),
                        sphereAnimation = createTextureAnimation(sphereTextureData, sphereTexture),
                        hitMarkMaterial = SingleTextureMaterial(hitMarkTextureData),
                        sound = shotSound.audioData,
                        powAnimation = createTextureAnimation(powTextureData, powTexture),
                        chargeLightAnimation = LightAnimation(lightingSFXEntity["charge"]),
                        shotLightAnimation = LightAnimation(lightingSFXEntity["shot"]),
                        hitLightAnimation = LightAnimation(lightingSFXEntity["hit"]),
                        railLightAnimation = LightAnimation(lightingSFXEntity["rail"]))
            }
        }
    }

    /**
     * Releases nine texture data entries, including the three charge parts and the shared smoke
     * provider, all read again from sfxCC rather than from this object's fields.
     */
    override fun close() {
        sfxCC.run {
            registry.release(chargingPart1.data)
            registry.release(chargingPart2.data)
            registry.release(chargingPart3.data)
            registry.release(trailImage.data)
            registry.release(smoke)
            registry.release(hitMarkTexture.data)
            registry.release(ringsTexture.data)
            registry.release(sphereTexture.data)
            registry.release(powTexture.data)
        }
    }
}
