/*
 * Bundles the textures, animations, shell mesh, light animations and sounds used by gauss weapon
 * effects, all created in one pass by build from a GaussSFXCC. build obtains each of eleven
 * textures from a shared TextureResourcesRegistry, wrapping them in sprite, single-texture,
 * segment or animation form. close releases those same eleven texture resources by their data in
 * that registry. The registry and the source GaussSFXCC are kept as fields so that close can find
 * what to release. Any texture added to build needs a matching release in close to keep the two
 * lists in step.
 */
package alternativa.tanks.battle.weapons.types.gauss.sfx

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.audio.AudioData
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.utils.get
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx.GaussSFXCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * build passes every argument by position. Reordering same-typed parameters here, such as the six
 * LightAnimation or ten single AudioData slots, would silently swap effects without a compile
 * error.
 */
class GaussSfxData(
        val textureRegistry: TextureResourcesRegistry,
        val gaussSfxCC: GaussSFXCC,
        val electroTextureMaterial: SpriteMaterial,
        val explosionElectroTextureAnimation: TextureAnimation,
        val explosionTextureAnimation: TextureAnimation,
        val fireTextureMaterial: SpriteMaterial,
        val flameTextureMaterial: SpriteMaterial,
        val lightningTextureMaterial: SegmentMaterial,
        val tracerTextureMaterial: SingleTextureMaterial,
        val trailTextureMaterial: SingleTextureMaterial,
        val smokeTextureMaterial: SpriteMaterial,
        val primaryHitMarkerMaterial: SingleTextureMaterial,
        val shellMesh: Mesh,
        val primaryShotLightAnimation: LightAnimation,
        val primaryExplosionLightAnimation: LightAnimation,
        val primaryShellLightAnimation: LightAnimation,
        val secondaryShotLightAnimation: LightAnimation,
        val secondaryExplosionLightAnimation: LightAnimation,
        val secondaryLightningLightAnimation: LightAnimation,
        val primaryHitSound: AudioData,
        val primaryShotSound: AudioData,
        val secondaryHitSound: AudioData,
        val secondaryShotSound: AudioData,
        val antennaUpSound: AudioData,
        val antennaDownSound: AudioData,
        val startAimingSound: AudioData,
        val targetLockSound: AudioData,
        val targetLostSound: AudioData,
        val shellFlightSound: AudioData,
        val powerShotFarSounds: Array<AudioData>
): AutoCloseable {
    // Releases are keyed only by each resource's data. Texture flags such as transparent or repeat
    // used in build are not repeated here.
    override fun close() {
        textureRegistry.release(gaussSfxCC.electroTexture.data)
        textureRegistry.release(gaussSfxCC.explosionElectroTexture.data)
        textureRegistry.release(gaussSfxCC.explosionTexture.data)
        textureRegistry.release(gaussSfxCC.fireTexture.data)
        textureRegistry.release(gaussSfxCC.flameTexture.data)
        textureRegistry.release(gaussSfxCC.hitMarkerTexture.data)
        // The lightning texture was fetched with transparent and repeat set, but it is released
        // the same way as the others.
        textureRegistry.release(gaussSfxCC.lightningTexture.data)
        // The shell texture is never a constructor field. It is acquired inside makeShell, so this
        // release pairs with that call.
        textureRegistry.release(gaussSfxCC.shellTexture.data)
        textureRegistry.release(gaussSfxCC.smokeTexture.data)
        textureRegistry.release(gaussSfxCC.tracerTexture.data)
        textureRegistry.release(gaussSfxCC.trailTexture.data)
    }

    companion object {
        /**
         * with(gaussSfxCC) lets the final argument name the three far power-shot sounds
         * unqualified, while the other arguments qualify gaussSfxCC explicitly.
         */
        fun build(textureResourcesRegistry: TextureResourcesRegistry, gaussSfxCC: GaussSFXCC): GaussSfxData {
            with (gaussSfxCC) {
                return GaussSfxData(
                        textureResourcesRegistry,
                        gaussSfxCC,
                        gaussSfxCC.electroTexture.makeSpriteMaterial(textureResourcesRegistry),
                        gaussSfxCC.explosionElectroTexture.makeTextureAnimation(textureResourcesRegistry),
                        gaussSfxCC.explosionTexture.makeTextureAnimation(textureResourcesRegistry),
                        gaussSfxCC.fireTexture.makeSpriteMaterial(textureResourcesRegistry),
                        gaussSfxCC.flameTexture.makeSpriteMaterial(textureResourcesRegistry),
                        SegmentMaterial(textureResourcesRegistry.get(gaussSfxCC.lightningTexture.data, transparent = true, repeat = true)),
                        gaussSfxCC.tracerTexture.makeTextureMaterial(textureResourcesRegistry),
                        gaussSfxCC.trailTexture.makeTextureMaterial(textureResourcesRegistry),
                        gaussSfxCC.smokeTexture.makeSpriteMaterial(textureResourcesRegistry),
                        gaussSfxCC.hitMarkerTexture.makeTextureMaterial(textureResourcesRegistry),
                        gaussSfxCC.makeShell(textureResourcesRegistry),
                        LightAnimation(gaussSfxCC.lightingSFXEntity["shot"]),
                        LightAnimation(gaussSfxCC.lightingSFXEntity["hit"]),
                        LightAnimation(gaussSfxCC.lightingSFXEntity["shell"]),
                        LightAnimation(gaussSfxCC.lightingSFXEntity["powershot"]),
                        LightAnimation(gaussSfxCC.lightingSFXEntity["powerhit"]),
                        LightAnimation(gaussSfxCC.lightingSFXEntity["lightning"]),
                        gaussSfxCC.primaryHitSound.audioData,
                        gaussSfxCC.primaryShotSound.audioData,
                        gaussSfxCC.secondaryHitSound.audioData,
                        gaussSfxCC.secondaryShotSound.audioData,
                        gaussSfxCC.antennaUpSound.audioData,
                        gaussSfxCC.antennaDownSound.audioData,
                        gaussSfxCC.startAimingSound.audioData,
                        gaussSfxCC.targetLockSound.audioData,
                        gaussSfxCC.targetLostSound.audioData,
                        gaussSfxCC.primaryShellFlightSound.audioData,
                        arrayOf(powerShotFarSound1.audioData, powerShotFarSound2.audioData, powerShotFarSound3.audioData)
                )
            }
        }

        /**
         * Frames are built from the registry texture plus this multiframe resource itself, passed
         * as the second argument.
         */
        private fun MultiframeTextureResource.makeTextureAnimation(registry: TextureResourcesRegistry): TextureAnimation = createTextureAnimation(registry[this.data], this)

        /**
         * The plain registry lookup sets no transparent or repeat flags.
         */
        private fun TextureResource.makeTextureMaterial(registry: TextureResourcesRegistry): SingleTextureMaterial = SingleTextureMaterial(registry[this.data])

        /**
         * Sprite materials request repeat, unlike the single-texture materials from
         * makeTextureMaterial.
         */
        private fun TextureResource.makeSpriteMaterial(registry: TextureResourcesRegistry): SpriteMaterial = SpriteMaterial(registry.get(data, repeat = true))

        /**
         * Only the first object of the shell resource is used, and its clone gets a quarter scale
         * and the shell texture material. The cast to Mesh throws if that object is another type,
         * and an empty object list also fails.
         */
        private fun GaussSFXCC.makeShell(registry: TextureResourcesRegistry): Mesh = (shell.objects[0].clone() as Mesh).apply {
            setScale(0.25f)
            setMaterial(shellTexture.makeTextureMaterial(registry))
        }
    }
}
