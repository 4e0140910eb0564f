/*
 * Turns each tank or static hit on its entity into an explosion sprite, a light flash and a
 * positional sound. Every hit builds one position provider at the hit point, and the sprite and
 * the light share it. Call init before any hit arrives, because the handlers read lateinit fields
 * that would otherwise throw.
 */
package alternativa.tanks.battle.weapons.effects.components

import alternativa.audio.sound.Sound3D
import alternativa.math.random
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.weapons.effects.GlobalPositionProvider
import alternativa.tanks.battle.weapons.messages.HitMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import kotlin.math.PI

class ExplosionEffectsComponent : EntityComponent(){
    lateinit var explosionLightAnimation: LightAnimation
    lateinit var explosionTexture: TextureAnimation
    lateinit var audioData: AudioData
    var explosionSize: Float = 0f
    var offsetToCamera: Float = 0f

    /**
     * Fills the settings read by every later hit; offsetToCamera goes to the position provider and
     * explosionSize sets both sprite dimensions.
     */
    fun init(explosionLightAnimation: LightAnimation, offsetToCamera: Float, explosionTexture: TextureAnimation, explosionSize: Float, audioData: AudioData) {
        this.explosionLightAnimation = explosionLightAnimation
        this.explosionTexture = explosionTexture
        this.explosionSize = explosionSize
        this.audioData = audioData
        this.offsetToCamera = offsetToCamera
    }

    override fun initComponent() {
        // Both hit types are routed to one handler through their common HitMessage type.
        entity.on(TankHitMessage::class, 0, false, this::createHitEffects)
        entity.on(StaticHitMessage::class, 0, false, this::createHitEffects)
    }

    internal fun createHitEffects(e: HitMessage) {
        // A new provider is made per hit, so overlapping explosions keep separate positions.
        val provider = GlobalPositionProvider(offsetToCamera)
        provider.init(e.hitPosition)

        // Effects come from the world's object pool rather than being constructed.
        val effect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // The sprite gets a random rotation between -π and π, so repeated explosions don't look
        // identical.
        effect.init(explosionSize, explosionSize, explosionTexture, provider, random(-PI.toFloat(), PI.toFloat()))
        world.addGraphicEffect(effect)
        val lightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        lightEffect.init(provider, explosionLightAnimation)
        world.addGraphicEffect(lightEffect)
        val audio = world.audio
        // Each hit creates its own sound, placed at the raw hit point without the camera offset
        // used by the visuals.
        val sound: Sound3D = audio.createSound3D(audioData)
        sound.setPosition(e.hitPosition.x, e.hitPosition.y, e.hitPosition.z)
        sound.play()
    }
}
