/*
 * Turns a shell hit into local visual and audio feedback. When the entity receives a
 * RaycastShellHitMessage, the hit point drives three things: an animated explosion sprite, a decal
 * oriented along the shell's flight direction, and a positioned 3D sound. Call init before
 * initComponent, because initComponent reads sfxData to create the sound. The entity must already
 * hold a RaycastShell component.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.thunder.ThunderSFXData
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import kotlin.math.PI

class ThunderShellHitEffectsComponent : EntityComponent() {

    private lateinit var raycastShell: RaycastShell
    /**
     * One sound instance is created per component and reused, so each hit moves it to the new
     * point before playing it.
     */
    private lateinit var hitSound: Sound3D
    private lateinit var sfxData: ThunderSFXData

    fun init(sfxData: ThunderSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        raycastShell = entity.getComponent()
        hitSound = world.audio.createSound3D(sfxData.explosionSound)
        entity.on(RaycastShellHitMessage::class, 0, false, ::showHitEffects)
    }

    private fun showHitEffects(m: RaycastShellHitMessage) {
        val p = m.rayHit.position
        addExplosion(p)
        addHitMark(p)
        hitSound.setPosition(p)
        hitSound.play()
    }

    private fun addExplosion(position: Vector3) {
        // The position provider and the sprite effect both come from the world object pool instead
        // of being constructed for each hit.
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        positionProvider.init(position, 200f)
        val animatedSpriteEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        animatedSpriteEffect.init(
                sfxData.explosionSize, sfxData.explosionSize, sfxData.explosionAnimation, positionProvider, random(2.0f * PI.toFloat())
        )
        world.addGraphicEffect(animatedSpriteEffect)
    }

    private fun addHitMark(position: Vector3) {
        world.addDecal(position, raycastShell.flightDirection, 500f, sfxData.explosionMarkMaterial, RotationState.USE_RANDOM_ROTATION)
    }
}
