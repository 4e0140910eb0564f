/*
 * Holds the ricochet weapon's effect resources, built from a RicochetSFXCC: animations and
 * materials made from five textures looked up in a TextureResourcesRegistry, three sounds, and
 * four light animations. build fetches the five textures from the registry, and close releases the
 * same five, so each built instance should be closed once when its effects are no longer needed.
 * The registry and the source RicochetSFXCC are kept so close can find the textures again.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet.RicochetSFXCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

class RicochetSFXData(val registry: TextureResourcesRegistry,
                      val ricochetSFXCC: RicochetSFXCC,
                      val shellTextureAnimation: TextureAnimation,
                      val muzzleFlashMaterial: SingleTextureMaterial,
                      val ricochetFlashAnimation: TextureAnimation,
                      val explosionTextureAnimation: TextureAnimation,
                      val tailTrailMaterial: SingleTextureMaterial,
                      val shotSound: AudioData,
                      val ricochetSound: AudioData,
                      val explosionSound: AudioData,
                      val muzzleFlashLightAnimation: LightAnimation,
                      val explosionLightAnimation: LightAnimation,
                      val ricochetLightAnimation: LightAnimation,
                      val shellLightAnimation: LightAnimation) : AutoCloseable {
    /**
     * Releases exactly the textures fetched in build, by the same keys; the sounds and light
     * animations are not released here.
     */
    override fun close() {
        registry.release(ricochetSFXCC.shotFlashTexture.data)
        registry.release(ricochetSFXCC.tailTrailTexutre.data)
        registry.release(ricochetSFXCC.shotTexture.data)
        registry.release(ricochetSFXCC.bumpFlashTexture.data)
        registry.release(ricochetSFXCC.explosionTexture.data)
    }

    companion object {
        /**
         * The nested lets only bind each fetched texture, in this order: shot flash, tail trail,
         * shot, bump flash and explosion. Shot becomes the shell animation, shot flash the muzzle
         * flash material, bump flash the ricochet flash animation, explosion the explosion
         * animation, and tail trail the tail trail material.
         */
        fun build(registry: TextureResourcesRegistry, ricochetSFXCC: RicochetSFXCC): RicochetSFXData =
                (registry.get(ricochetSFXCC.shotFlashTexture.data)).let { shotFlash ->
                    (registry.get(ricochetSFXCC.tailTrailTexutre.data)).let { tailTrail ->
                        (registry.get(ricochetSFXCC.shotTexture.data)).let { shot ->
                            (registry.get(ricochetSFXCC.bumpFlashTexture.data)).let { bumpFlash ->
                                (registry.get(ricochetSFXCC.explosionTexture.data)).let { explosion ->
                                    val lightingSFXEntity = ricochetSFXCC.lightingSFXEntity
                                    // Arguments are positional, so their order must match the
                                    // constructor. The light keys map as follows: "shot" to muzzle
                                    // flash, "hit" to explosion, "ricochet" to ricochet, and
                                    // "bullet" to shell.
                                    RicochetSFXData(registry, ricochetSFXCC,
                                            shot.createTextureAnimation(ricochetSFXCC.shotTexture),
                                            SingleTextureMaterial(shotFlash),
                                            bumpFlash.createTextureAnimation(ricochetSFXCC.bumpFlashTexture),
                                            explosion.createTextureAnimation(ricochetSFXCC.explosionTexture),
                                            SingleTextureMaterial(tailTrail),
                                            ricochetSFXCC.shotSound.audioData,
                                            ricochetSFXCC.ricochetSound.audioData,
                                            ricochetSFXCC.explosionSound.audioData,
                                            LightAnimation(lightingSFXEntity["shot"]),
                                            LightAnimation(lightingSFXEntity["hit"]),
                                            LightAnimation(lightingSFXEntity["ricochet"]),
                                            LightAnimation(lightingSFXEntity["bullet"]))
                                }
                            }
                        }
                    }
                }
    }
}
