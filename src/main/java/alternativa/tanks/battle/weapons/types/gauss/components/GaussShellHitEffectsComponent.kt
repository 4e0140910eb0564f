/*
 * Turns each shell hit into visible and audible feedback. On every RaycastShellHitMessage it
 * spawns a pooled animated explosion sprite at the hit point, leaves a decal oriented by the
 * shell's flight direction, and moves the shared hit sound there and plays it. Call init before
 * initComponent, because initComponent reads sfxData to build the sound.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.audio.sound.Sound3D
import alternativa.math.TWO_PI
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.StaticObject3DPositionProvider

class GaussShellHitEffectsComponent : EntityComponent() {

    lateinit var raycastShell: RaycastShell

    lateinit var sfxData: GaussSfxData

    /**
     * Created once in initComponent and reused for every hit by repositioning it, not one sound
     * per hit.
     */
    lateinit var hitSound: Sound3D

    /**
     * Must run before initComponent, which reads sfxData.primaryHitSound.
     */
    fun init(sfxData: GaussSfxData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        // The entity must already hold a RaycastShell; its flightDirection orients the hit decal
        // in addHitMark.
        raycastShell = entity.getComponent(RaycastShell::class)
        val audio = world.audio
        hitSound = audio.createSound3D(sfxData.primaryHitSound)
        entity.on(RaycastShellHitMessage::class, 0, false, this::showHitEffects)
        // Battle add/remove need no handling for shell hit effects
        entity.on(AddToBattleMessage::class, 0, false) { }
        entity.on(RemoveFromBattleMessage::class, 0, false) { }
    }

    private fun showHitEffects(m: RaycastShellHitMessage) {
        val position = m.rayHit.position
        addExplosion(position)
        addHitMark(position)
        // The position is set before play so the sound starts at this hit rather than the previous
        // one.
        hitSound.setPosition(position)
        hitSound.play()
    }

    private fun addExplosion(position: Vector3) {
        // Both the position provider and the explosion come from the world object pool instead of
        // being allocated per hit.
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        positionProvider.init(position, 200.0f)
        val explosion = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // Each explosion sprite gets a random rotation within one full turn.
        explosion.init(1000.0f, 1000.0f, sfxData.explosionTextureAnimation, positionProvider, random(TWO_PI))
        world.addGraphicEffect(explosion)
    }

    private fun addHitMark(position: Vector3) {
        // The decal is projected along the shell's travel direction and given a random rotation,
        // so repeated marks do not look identical.
        world.addDecal(position, raycastShell.flightDirection, 500f, sfxData.primaryHitMarkerMaterial, RotationState.USE_RANDOM_ROTATION)
    }
}
