/*
 * Loads a machine gun's effect resources from MachineGunSFXCC. Sound fields hold cc's audioData
 * objects directly. Each texture is fetched from the TextureResourcesRegistry during construction
 * and wrapped as an animation or material. close() must run when the data is dropped: it gives
 * back exactly the nine textures that construction took from the registry, and leaves the sounds
 * and light animations alone.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects

import alternativa.tanks.battle.utils.get
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx.MachineGunSFXCC

import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class MachineGunSFXData(
        val registry: TextureResourcesRegistry,
        val cc : MachineGunSFXCC
) : AutoCloseable {

    /**
     * Sounds skip the registry and are read straight from cc, so close() has nothing to release
     * for them.
     */
    val chainStartSound = cc.chainStartSound.audioData
    val shootEndSound = cc.shootEndSound.audioData
    val shootSound1 = cc.shootSound1.audioData
    val shootSound2 = cc.shootSound2.audioData
    val shootSound3 = cc.shootSound3.audioData
    val shootSound4 = cc.shootSound4.audioData
    val shootSound5 = cc.shootSound5.audioData
    val longFailSound = cc.longFailSound.audioData
    val staticHitSound1 = cc.staticHitSound1.audioData
    val staticHitSound2 = cc.staticHitSound2.audioData
    val staticHitSound3 = cc.staticHitSound3.audioData
    val staticHitSound4 = cc.staticHitSound4.audioData
    val staticHitSound5 = cc.staticHitSound5.audioData
    val tankHitSound1 = cc.tankHitSound1.audioData
    val tankHitSound2 = cc.tankHitSound2.audioData
    val tankHitSound3 = cc.tankHitSound3.audioData
    val tankHitSound4 = cc.tankHitSound4.audioData
    val tankHitSound5 = cc.tankHitSound5.audioData
    val ricochetSound1 = cc.ricochetSound1.audioData
    val ricochetSound2 = cc.ricochetSound2.audioData
    val ricochetSound3 = cc.ricochetSound3.audioData
    val ricochetSound4 = cc.ricochetSound4.audioData
    val ricochetSound5 = cc.ricochetSound5.audioData
    /**
     * Only shellFlightSound1 is read; it alone serves as the flight sound.
     */
    val shellFlightSound = cc.shellFlightSound1.audioData

    /**
     * Fields initialize in declaration order, and each registry.get acquires a texture that
     * close() must give back. If dustTexture, sparklesTexture, tankSparklesTexture,
     * ricochetTexture, tracerTexture or crumbsTexture is null, the !! throws NullPointerException
     * and construction stops at that field.
     */
    val dustAnimation = createTextureAnimation(registry.get(cc.dustTexture!!.data), cc.dustTexture!!)
    val fireAcrossAnimation = createTextureAnimation(registry.get(cc.fireAcrossTexture.data), cc.fireAcrossTexture)
    val fireAlongAnimation = createTextureAnimation(registry.get(cc.fireAlongTexture.data), cc.fireAlongTexture)
    val smokeAnimation = createTextureAnimation(registry.get(cc.smokeTexture.data), cc.smokeTexture)
    val sparklesAnimation = createTextureAnimation(registry.get(cc.sparklesTexture!!.data), cc.sparklesTexture!!)
    val tankSparklesAnimation = createTextureAnimation(registry.get(cc.tankSparklesTexture!!.data), cc.tankSparklesTexture!!)
    val ricochetAnimation = createTextureAnimation(registry.get(cc.ricochetTexture!!.data), cc.ricochetTexture!!)
    val tracerMaterial = SingleTextureMaterial(registry.get(cc.tracerTexture!!.data, false, true))
    /**
     * Light animations are found in cc.lightingSFXEntity by the names in the companion object.
     */
    val fireStartLightAnimation = LightAnimation(cc.lightingSFXEntity[START_FIRE_LIGHT_ANIMATION_NAME])
    val fireLoopLightAnimation = LightAnimation(cc.lightingSFXEntity[LOOP_FIRE_LIGHT_ANIMATION_NAME])
    val crumbsMaterial = SpriteMaterial(registry.get(cc.crumbsTexture!!.data))

    companion object {
        const val START_FIRE_LIGHT_ANIMATION_NAME = "startFire"
        const val LOOP_FIRE_LIGHT_ANIMATION_NAME = "loopFire"
    }

    /**
     * Makes one release per registry.get made during construction, keyed by the same cc data
     * objects. The order differs from acquisition, but each of the nine textures appears once.
     */
    override fun close() {
        registry.release(cc.dustTexture!!.data)
        registry.release(cc.fireAcrossTexture.data)
        registry.release(cc.smokeTexture.data)
        registry.release(cc.sparklesTexture!!.data)
        registry.release(cc.fireAlongTexture.data)
        registry.release(cc.tankSparklesTexture!!.data)
        registry.release(cc.ricochetTexture!!.data)
        registry.release(cc.tracerTexture!!.data)
        registry.release(cc.crumbsTexture!!.data)
    }
}
