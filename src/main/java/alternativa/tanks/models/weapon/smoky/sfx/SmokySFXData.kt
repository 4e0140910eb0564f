/*
 * Collects the effect resources for the Smoky shot into one holder, built from a SmokyShootSFXCC.
 * These are smoke, flame and fire materials, tracer, explosion, ricochet and dust animations,
 * sounds, light animations and a shell mesh. build looks each texture up in the
 * TextureResourcesRegistry and wraps it in a material or animation. close hands those same
 * textures back to that registry. The holder keeps the registry and cc so close can find the
 * textures again, so build runs first and close is called when the effects are no longer needed.
 */
package alternativa.tanks.models.weapon.smoky.sfx

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.SmokyShootSFXCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.sprite.colorized.ColorizedSpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * build passes all twenty-six values positionally, so reordering these parameters silently swaps
 * resources of the same type.
 */
data class SmokySFXData(
    val texturesRegistry: TextureResourcesRegistry,
    val cc: SmokyShootSFXCC,
    val barrelStaticSmokeMaterial: SpriteMaterial,
    val barrelAnimatedSmokeAnimation: TextureAnimation,
    val barrelAnimatedSmokeMaterial: ColorizedSpriteMaterial,
    val barrelFlameMaterial: SpriteMaterial,
    val barrelFireMaterial: SingleTextureMaterial,
    val shellTracerMaterial: SingleTextureMaterial,
    val explosionAnimation: TextureAnimation,
    val explosionMarkMaterial: SingleTextureMaterial,
    val shotSound: AudioData,
    val explosionSound: AudioData,
    val explosionSize: Short,
    val shellRefMesh: Mesh,
    val shellFlightSound: AudioData,
    val shotLightAnimation: LightAnimation,
    val hitLightAnimation: LightAnimation,
    val shellLightAnimation: LightAnimation,
    val ricochetAnimation: TextureAnimation,
    val dustAnimation: TextureAnimation,
    val crumbsMaterial: SpriteMaterial,
    val ricochetSound1: AudioData,
    val ricochetSound2: AudioData,
    val ricochetSound3: AudioData,
    val ricochetSound4: AudioData,
    val ricochetSound5: AudioData
) : AutoCloseable {
    /**
     * Only textures are released here; sounds, light animations and cc are left alone. The
     * releases mirror build's twelve registry lookups, including the shell texture looked up
     * inside createShell. The animated smoke texture is looked up twice there, once for its
     * animation and once for its colorized material, and is released twice here.
     */
    override fun close() {
        texturesRegistry.release(cc.barrelAnimatedSmokeTexture.data)
        texturesRegistry.release(cc.barrelFlameTexture.data)
        texturesRegistry.release(cc.barrelFireTexture.data)
        texturesRegistry.release(cc.shellTracerTexture.data)
        texturesRegistry.release(cc.explosionTexture.data)
        texturesRegistry.release(cc.explosionMarkTexture.data)
        texturesRegistry.release(cc.shellTexture.data)
        // ricochetTexture, dustTexture and crumbsTexture are nullable in cc, and each !! throws
        // NullPointerException on null. build already forces the same three fields, so a holder
        // that exists has them set.
        texturesRegistry.release(cc.ricochetTexture!!.data)
        texturesRegistry.release(cc.barrelStaticSmokeTexture.data)
        texturesRegistry.release(cc.barrelAnimatedSmokeTexture.data)
        texturesRegistry.release(cc.dustTexture!!.data)
        texturesRegistry.release(cc.crumbsTexture!!.data)
    }

    companion object {
        /**
         * Every material and animation is made from a registry lookup keyed by the texture's data,
         * and the remaining fields are taken straight from cc.
         */
        fun build(texturesRegistry: TextureResourcesRegistry, cc: SmokyShootSFXCC): SmokySFXData {
            // Clones the reference shell mesh and gives it the shell texture
            fun createShell(
                sfxcc: SmokyShootSFXCC,
                registry: TextureResourcesRegistry
            ): Mesh {
                // Only the first object of the shell resource is used, and the cast throws
                // ClassCastException if it is not a Mesh. The material is set on the clone's
                // result rather than on that first object.
                val mesh = sfxcc.shell.objects[0].clone() as Mesh
                mesh.setMaterial(SingleTextureMaterial(registry[sfxcc.shellTexture.data]))
                return mesh
            }

            // The arguments must stay in the constructor's order, since none are named.
            return SmokySFXData(
                texturesRegistry,
                cc,
                // Barrel smoke
                SpriteMaterial(texturesRegistry[cc.barrelStaticSmokeTexture.data]),
                createTextureAnimation(texturesRegistry[cc.barrelAnimatedSmokeTexture.data], cc.barrelAnimatedSmokeTexture),
                ColorizedSpriteMaterial(
                    texturesRegistry[cc.barrelAnimatedSmokeTexture.data],
                    0xFFEAB7
                ),
                // Barrel fire
                SpriteMaterial(texturesRegistry[cc.barrelFlameTexture.data]),
                SingleTextureMaterial(texturesRegistry[cc.barrelFireTexture.data]),
                // Shell
                SingleTextureMaterial(texturesRegistry[cc.shellTracerTexture.data]),
                // Explosion
                createTextureAnimation(texturesRegistry[cc.explosionTexture.data], cc.explosionTexture),
                SingleTextureMaterial(texturesRegistry[cc.explosionMarkTexture.data]),
                // Sounds
                cc.shotSound.audioData,
                cc.explosionSound.audioData,
                cc.explosionSize,
                createShell(cc, texturesRegistry),
                cc.shellFlightSound.audioData,
                LightAnimation(cc.lightingSFXEntity["shot"]),
                LightAnimation(cc.lightingSFXEntity["hit"]),
                LightAnimation(cc.lightingSFXEntity["shell"]),
                createTextureAnimation(texturesRegistry[cc.ricochetTexture!!.data], cc.ricochetTexture!!),
                createTextureAnimation(texturesRegistry[cc.dustTexture!!.data], cc.dustTexture!!),
                SpriteMaterial(texturesRegistry[cc.crumbsTexture!!.data]),
                cc.ricochetSound1.audioData,
                cc.ricochetSound2.audioData,
                cc.ricochetSound3.audioData,
                cc.ricochetSound4.audioData,
                cc.ricochetSound5.audioData,
            )
        }
    }
}
