/*
 * Turns a mine entity's lifecycle messages into visual and audio effects. initComponent looks up
 * the entity's MineBattleComponent and subscribes one handler each to activation start, explosion
 * and deactivation messages. Each handler reads its assets from the MineSFXData given to init and
 * places effects at the mine's current position. init must run before any of these messages
 * arrives, because sfxData is lateinit and reading it earlier throws.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.battle.battlefield.mine.FrameSize
import alternativa.tanks.models.battle.battlefield.mine.MineSFXData
import alternativa.tanks.models.battle.battlefield.mine.message.DeactivateMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.ExplodeMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationStartMessage
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.StaticObject3DPositionProvider

class MineEffectComponent: EntityComponent() {

    lateinit var sfxData: MineSFXData
    lateinit var mineBattleComponent: MineBattleComponent

    fun init(sfxData: MineSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        // The entity must already hold a MineBattleComponent here; handlers read its position and
        // ground normal when each message fires, so they follow any later change to them.
        mineBattleComponent = entity.getComponent(MineBattleComponent::class)
        entity.on(MineActivationStartMessage::class, 0, false, ::activateMine)
        entity.on(ExplodeMineMessage::class, 0, false, ::explodeMine)
        entity.on(DeactivateMineMessage::class, 0, false, ::deactivateMine)
    }

    private fun activateMine(m: MineActivationStartMessage) {
        val audioData = sfxData.activateSound
        addSound3DEffect(audioData, mineBattleComponent.position)
    }

    /**
     * An explosion stacks four effects at the mine: the main sprite animation, an animated light,
     * a ground decal and the explosion sound.
     */
    private fun explodeMine(m: ExplodeMineMessage) {
        val mainExplosionAnimation = sfxData.mainExplosionAnimation
        addExplosionEffect(mainExplosionAnimation, sfxData.mainExplosionFrameSize, MAIN_EXPLOSION_ORIGIN_X, MAIN_EXPLOSION_ORIGIN_Y)
        addLightingEffect(mineBattleComponent.position, sfxData.explosionLightAnimation)
        addExplosionMark()
        addSound3DEffect(sfxData.explosionSound, mineBattleComponent.position)
    }

    private fun deactivateMine(m: DeactivateMineMessage) {
        val idleExplosionAnimation = sfxData.idleExplosionAnimation
        addExplosionEffect(idleExplosionAnimation, sfxData.idleExplosionFrameSize, IDLE_EXPLOSION_ORIGIN_X, IDLE_EXPLOSION_ORIGIN_Y)
        // withoutSound suppresses only the deactivation sound; the idle explosion sprite is still
        // added either way.
        if (!m.withoutSound) {
            val audioData = sfxData.deactivateSound
            addSound3DEffect(audioData, mineBattleComponent.position)
        }
    }

    private fun addExplosionEffect(textureAnimation: TextureAnimation, frameSize: FrameSize, originX: Float, originY: Float) {
        // The provider and effect both come from the world's object pool instead of being
        // constructed, and the light effect uses the same 50f value for its provider.
        val provider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        provider.init(mineBattleComponent.position, 50f)
        val effect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // FrameSize width and height are converted to floats, and the origin comes from the
        // companion constants, for example 0.5 and 0.772 for the main explosion.
        effect.init(frameSize.width.toFloat(), frameSize.height.toFloat(), textureAnimation, provider, 0f, originX, originY)
        world.addGraphicEffect(effect)
    }

    private fun addLightingEffect(position: Vector3, explosionLightAnimation: LightAnimation) {
        val provider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        val effect = world.objectPool.getObject(AnimatedLightEffect::class)
        provider.init(position, 50f)
        effect.init(provider, explosionLightAnimation)
        world.addGraphicEffect(effect)
    }

    private fun addExplosionMark() {
        // The decal is projected along the inverted ground normal
        val direction = mineBattleComponent.groundNormal.clone().reverse()
        world.addDecal(mineBattleComponent.position, direction, DECAL_RADIUS, sfxData.explosionMarkMaterial, RotationState.USE_RANDOM_ROTATION)
    }

    private fun addSound3DEffect(audioData: AudioData, position: Vector3) {
        // A new 3D sound is created for every call, and it is positioned before play so it is
        // heard from the mine's location.
        world.audio.createSound3D(audioData).apply {
            this.setPosition(position)
            play()
        }
    }

    companion object {
        /**
         * Passed to addDecal as the explosion mark's radius, with a random rotation for each mark.
         */
        const val DECAL_RADIUS = 200f
        const val MAIN_EXPLOSION_ORIGIN_X = 0.5f
        const val MAIN_EXPLOSION_ORIGIN_Y = 0.772f
        const val IDLE_EXPLOSION_ORIGIN_X = 0.5f
        const val IDLE_EXPLOSION_ORIGIN_Y = 0.9f
    }
}
