/*
 * Plays the visual and sound effects of a Smoky-type shell hit on this entity, set up from either
 * Smoky or Scorpio effect data through one of the two init overloads. One of them must run before
 * any hit arrives, because every asset field is lateinit. Once the component is initialized, it
 * looks up the entity's RaycastShell and listens for SmokyHitMessage. Tank and static hits spawn a
 * pooled explosion sprite, a decal oriented by the shell's flight direction and the explosion
 * sound. Ricochets restart a randomly chosen ricochet sound and move a single reused ricochet
 * effect to the hit point.
 */
package alternativa.tanks.battle.weapons.types.smoky.components

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.SmokyHitMessage
import alternativa.tanks.battle.weapons.raycastshell.SmokyHitType
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunHitEffect
import alternativa.tanks.battle.weapons.types.scorpio.sfx.ScorpioSfxData
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.smoky.sfx.SmokySFXData
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import kotlin.random.Random
import tanks.material.paint.texture.SingleTextureMaterial

class SmokyShellHitEffectsComponent : EntityComponent() {
    /**
     * One 150 by 150 sprite that loops the ricochet animation; it is handed to the ricochet hit
     * effect, so every ricochet of this shell shares it.
     */
    private val ricochet = AnimatedSprite3D(150f, 150f)
    private lateinit var ricochetHitEffect: MachineGunHitEffect
    private lateinit var hitSound: Sound3D
    /**
     * Serves as both the width and the height of each explosion sprite after conversion to Float.
     */
    private var explosionSize: Short = 0
    private lateinit var explosionAnimation: TextureAnimation
    private lateinit var explosionMark: SingleTextureMaterial
    private lateinit var ricochetSounds: Array<Sound3D>
    private lateinit var raycastShell: RaycastShell

    fun init(sfxData: SmokySFXData) {
        ricochet.looped = true
        ricochet.setAnimationData(sfxData.ricochetAnimation)
        ricochetHitEffect = MachineGunHitEffect(sfxData.dustAnimation, sfxData.crumbsMaterial, ricochet)
        ricochet.looped = true
        ricochet.setAnimationData(sfxData.ricochetAnimation)

        // Five ricochet sounds are created at HIT_VOLUME. showHitEffects picks one using the array
        // size, so the pick covers indices 0 to 4.
        ricochetSounds = arrayOf(
                createHitSound3D(sfxData.ricochetSound1),
                createHitSound3D(sfxData.ricochetSound2),
                createHitSound3D(sfxData.ricochetSound3),
                createHitSound3D(sfxData.ricochetSound4),
                createHitSound3D(sfxData.ricochetSound5)
        )

        explosionAnimation = sfxData.explosionAnimation
        // The explosion sound is created without HIT_VOLUME, unlike the ricochet sounds.
        hitSound = world.audio.createSound3D(sfxData.explosionSound)
        explosionSize = sfxData.explosionSize
        explosionMark = sfxData.explosionMarkMaterial
    }

    /**
     * Does the same setup as the Smoky overload, but reads every asset from the Scorpio primary
     * data.
     */
    fun init(sfxData: ScorpioSfxData){
        val primaryData = sfxData.primaryData

        ricochet.looped = true
        ricochet.setAnimationData(primaryData.ricochetAnimation)
        ricochetHitEffect = MachineGunHitEffect(primaryData.dustAnimation, primaryData.crumbsMaterial, ricochet)
        ricochet.looped = true
        ricochet.setAnimationData(primaryData.ricochetAnimation)

        ricochetSounds = arrayOf(
            createHitSound3D(primaryData.ricochetSound1),
            createHitSound3D(primaryData.ricochetSound2),
            createHitSound3D(primaryData.ricochetSound3),
            createHitSound3D(primaryData.ricochetSound4),
            createHitSound3D(primaryData.ricochetSound5)
        )

        explosionAnimation = sfxData.primaryData.explosionAnimation
        hitSound = world.audio.createSound3D(sfxData.primaryData.explosionSound)
        explosionSize = sfxData.primaryData.explosionSize
        explosionMark = sfxData.primaryData.explosionMark
    }

    private fun createHitSound3D(sound: AudioData): Sound3D {
        return world.audio.createSound3D(sound, HIT_VOLUME)
    }

    override fun initComponent() {
        raycastShell = entity.getComponent()

        // Every SmokyHitMessage on this entity goes to showHitEffects. Hit types other than TANK,
        // STATIC and RICOCHET fall into the empty else branch and produce nothing.
        entity.on(SmokyHitMessage::class) {
            showHitEffects(it)
        }
    }

    private fun showHitEffects(m: SmokyHitMessage) {
        val position = m.position
        when (m.hitType) {
            SmokyHitType.TANK, SmokyHitType.STATIC -> {
                addExplosion(position)
                addHitMark(position)
                hitSound.setPosition(position)
                hitSound.play()
            }
            SmokyHitType.RICOCHET -> {
                // Pick one of the ricochet sounds at random and restart it at the hit point
                val d = ricochetSounds[Random.nextInt(ricochetSounds.size)]
                // Stopping first cuts off a copy still playing from an earlier ricochet before it
                // is replayed at the new position.
                d.stop()
                d.setPosition(position)
                d.play()
                // There is only one ricochet effect per component. It is added to the world only
                // when it is not already alive, so a ricochet during a running effect just
                // retargets it instead of adding it a second time.
                if (!ricochetHitEffect.isAlive) {
                    world.addGraphicEffect(ricochetHitEffect)
                }
                ricochetHitEffect.setTargetPosition(m.position)
            }
            else -> {}
        }
    }

    private fun addExplosion(position: Vector3) {
        // The position provider and the sprite effect both come from the world's object pool
        // rather than being constructed for each hit.
        val provider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        provider.init(position, 200f)
        val effect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // Makes a square sprite of explosionSize per side, with a random rotation angle bounded by
        // 2π.
        effect.init(explosionSize.toFloat(), explosionSize.toFloat(), explosionAnimation, provider, random(2f * Math.PI.toFloat()))
        world.addGraphicEffect(effect)
    }

    private fun addHitMark(position: Vector3) {
        // The decal is placed along the shell's current flight direction and given a random
        // rotation.
        val direction = raycastShell.flightDirection
        world.addDecal(position, direction, 500f, explosionMark, RotationState.USE_RANDOM_ROTATION)
    }

    companion object {
        const val HIT_VOLUME = 0.3f
    }
}
