/*
 * Collects the effects and sounds for Scorpio primary fire into one immutable value. The
 * companion's build reads the primary section of a ScorpioSfxCC and converts each part. Texture
 * resources are resolved through the TextureResourcesRegistry and wrapped as materials or texture
 * animations. Sound resources contribute their audio data directly. Three light animations come
 * from named entries of one lighting entity, and a shell reference mesh is cloned from the shell
 * model.
 */
package alternativa.tanks.battle.weapons.types.scorpio.sfx

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioPrimarySfxCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioSfxCC

import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Each effect has its own field; the five ricochet sounds stay as separate properties rather than
 * a collection. explosionSize is copied unchanged as a Short.
 */
data class ScorpioPrimarySfxData(
        val smoke: TextureAnimation,
        val stream: SingleTextureMaterial,
        val flame: SpriteMaterial,
        val shotLightAnimation: LightAnimation,
        val shotSound: AudioData,
        val primaryReadySound: AudioData,
        val shellTracer: SingleTextureMaterial,
        val shellRefMesh: Mesh,
        val shellFlightSound: AudioData,
        val shellLightAnimation: LightAnimation,
        val ricochetSound1: AudioData,
        val ricochetSound2: AudioData,
        val ricochetSound3: AudioData,
        val ricochetSound4: AudioData,
        val ricochetSound5: AudioData,
        val ricochetAnimation: TextureAnimation,
        val dustAnimation: TextureAnimation,
        val crumbsMaterial: SpriteMaterial,
        val explosionAnimation: TextureAnimation,
        val explosionSound: AudioData,
        val explosionSize: Short,
        val explosionMark: SingleTextureMaterial,
        val explosionLightAnimation: LightAnimation) {

    companion object {

        /**
         * Each call creates new material, animation and mesh objects, so two results share none of
         * these, though they may reference the same textures and audio data. ricochetTexture,
         * dustTexture and crumbsTexture are nullable in the config and are forced with !!, so
         * build throws a NullPointerException when any of them is absent.
         */
        fun build(resourcesRegistry: TextureResourcesRegistry, scorpioSfxCC: ScorpioSfxCC): ScorpioPrimarySfxData {
            val primary = scorpioSfxCC.primary

            // Clones the first object of the shell model and applies the shell texture to it
            fun createShell(cc: ScorpioPrimarySfxCC, registry: TextureResourcesRegistry): Mesh {
                // first() throws NoSuchElementException if the shell model has no objects, and the
                // cast throws ClassCastException if its first object is not a Mesh. Setting the
                // material on the clone leaves the object held by the shell resource itself
                // unchanged.
                val mesh = cc.shell.objects.first().clone() as Mesh
                mesh.setMaterial(SingleTextureMaterial(registry[cc.shellTexture.data]))
                return mesh
            }

            // Texture animations pair the resolved registry texture with the source resource it
            // came from. The lighting entity is queried three times with the keys "shot", "shell"
            // and "hit", feeding the shot, shell and explosion light animations.
            return ScorpioPrimarySfxData(
                    smoke = createTextureAnimation(
                            resourcesRegistry[primary.smokeTexture.data],
                            primary.smokeTexture
                    ),
                    stream = SingleTextureMaterial(resourcesRegistry[primary.streamTexture.data]),
                    flame = SpriteMaterial(resourcesRegistry[primary.flameTexture.data]),
                    shotLightAnimation = LightAnimation(get(primary.lightingSFXEntity, "shot")),
                    shotSound = primary.shotSound.audioData,
                    primaryReadySound = primary.readySound.audioData,
                    shellTracer = SingleTextureMaterial(resourcesRegistry[primary.shellTracerTexture.data]),
                    shellRefMesh = createShell(primary, resourcesRegistry),
                    shellFlightSound = primary.shellFlightSound.audioData,
                    shellLightAnimation = LightAnimation(get(primary.lightingSFXEntity, "shell")),
                    ricochetSound1 = primary.ricochetSound1.audioData,
                    ricochetSound2 = primary.ricochetSound2.audioData,
                    ricochetSound3 = primary.ricochetSound3.audioData,
                    ricochetSound4 = primary.ricochetSound4.audioData,
                    ricochetSound5 = primary.ricochetSound5.audioData,
                    ricochetAnimation = createTextureAnimation(
                            resourcesRegistry[primary.ricochetTexture!!.data],
                            primary.ricochetTexture!!
                    ),
                    dustAnimation = createTextureAnimation(
                            resourcesRegistry[primary.dustTexture!!.data],
                            primary.dustTexture!!
                    ),
                    crumbsMaterial = SpriteMaterial(resourcesRegistry[primary.crumbsTexture!!.data]),
                    explosionAnimation = createTextureAnimation(
                            resourcesRegistry[primary.explosionTexture.data],
                            primary.explosionTexture
                    ),
                    explosionSound = primary.explosionSound.audioData,
                    explosionSize = primary.explosionSize,
                    explosionMark = SingleTextureMaterial(resourcesRegistry[primary.explosionMarkTexture.data]),
                    explosionLightAnimation = LightAnimation(get(primary.lightingSFXEntity, "hit"))
            )
        }

    }

}
