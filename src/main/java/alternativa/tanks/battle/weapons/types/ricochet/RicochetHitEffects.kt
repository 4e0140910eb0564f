/*
 * Reacts to every raycast shell hit on its entity by showing either an explosion or a ricochet
 * flash at the hit point, made of a randomly rotated square sprite, an animated light and a
 * positional sound. init must supply the SFX data before the first hit. initComponent takes the
 * hit counter from the same entity, and onHit reads it to tell a final hit from a bounce. Each
 * sprite and light comes from the world object pool with its own pooled position provider.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.math.Vector3
import alternativa.math.random
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitCounter
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.ricochet.RicochetSFXData
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.Object3DPositionProvider
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import kotlin.math.PI

class RicochetHitEffects : EntityComponent() {
    companion object {
        /**
         * Sprite sizes are used as both width and height, so a ricochet flash is 80 by 80 and an
         * explosion is 266 by 266.
         */
        private const val RICOCHET_SPRITE_SIZE = 80f

        private const val EXPLOSION_SPRITE_SIZE = 266f

        private const val OFFSET_TO_CAMERA = 50f
    }

    /**
     * Set only through init, so a hit that arrives before init throws when onHit reads it.
     */
    private lateinit var sfxData: RicochetSFXData

    private lateinit var raycastShellHitCounter: RaycastShellHitCounter

    fun init(sfxData: RicochetSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        raycastShellHitCounter = entity.getComponent(RaycastShellHitCounter::class)
        // Priority -1 places this handler relative to other handlers of the same message, which
        // matters because onHit reads the hit counter's value at the moment it runs.
        entity.on(RaycastShellHitMessage::class, -1, handler = ::onHit)
    }

    private fun onHit(m: RaycastShellHitMessage) {
        val hitTarget = isTargetHit(m.rayHit)
        // The shell explodes on a target hit or once it has used up its ricochets
        val isExplosion = hitTarget || raycastShellHitCounter.staticHitCount == raycastShellHitCounter.staticHitLimit
        val location = m.rayHit.position
        if (isExplosion) {
            showEffects(location, EXPLOSION_SPRITE_SIZE, sfxData.explosionTextureAnimation, sfxData.explosionLightAnimation)
            createSound(sfxData.explosionSound, location)
        } else {
            showEffects(location, RICOCHET_SPRITE_SIZE, sfxData.ricochetFlashAnimation, sfxData.ricochetLightAnimation)
            createSound(sfxData.ricochetSound, location)
        }
    }

    private fun showEffects(position: Vector3, spriteSize: Float, textureAnimation: TextureAnimation, lightAnimation: LightAnimation) {
        world.addGraphicEffect(getGraphicEffect(spriteSize, textureAnimation, position))
        world.addGraphicEffect(getLightEffect(position, lightAnimation))
    }

    private fun getGraphicEffect(size: Float, textureAnimation: TextureAnimation, position: Vector3): GraphicEffect {
        val effect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // The last argument is a random angle between -PI and PI, so repeated hits do not show
        // sprites with the same orientation.
        effect.init(size, size, textureAnimation, getPositionProvider(position), random(-PI.toFloat(), PI.toFloat()))
        return effect
    }

    private fun getLightEffect(position: Vector3, lightAnimation: LightAnimation): GraphicEffect {
        val light = world.objectPool.getObject(AnimatedLightEffect::class)
        light.init(getPositionProvider(position), lightAnimation)
        return light
    }

    private fun getPositionProvider(position: Vector3): Object3DPositionProvider {
        val provider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        provider.init(position, OFFSET_TO_CAMERA)
        return provider
    }

    private fun createSound(audioData: AudioData, position: Vector3) {
        val sound = world.audio.createSound3D(audioData)
        sound.setPosition(position.x, position.y, position.z)
        sound.play()
    }
}
