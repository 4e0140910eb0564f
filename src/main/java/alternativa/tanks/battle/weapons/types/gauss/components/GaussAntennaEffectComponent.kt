/*
 * Drives the Gauss antenna's rise and lower animation and its sounds from aiming messages. A start
 * or stop of aiming re-inits one shared GaussAntennaAimingEffect in opening or closing mode and
 * adds it to the world as a graphic effect. The Int that effect.init returns is passed to the
 * matching sound method. Each sound kills the opposite one and follows the tank's interpolated
 * position. init(sfxData) must run before any aiming message arrives, and removal from battle
 * resets the effect.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.types.gauss.effects.GaussAntennaAimingEffect
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect

/**
 * The component implements behaviour of the antenna aiming effect and the sounds.
 */
class GaussAntennaEffectComponent : EntityComponent() {
    companion object {
        const val openEffectFullDuration = 400
        const val closeEffectFullDuration = 400
        const val DEFAULT_ANTENNA_MESH_INDEX = 1

        const val seconds = 0.001
    }

    lateinit var sfxData: GaussSfxData
    lateinit var effect: GaussAntennaAimingEffect
    lateinit var tankPhysicsComponent: TankPhysicsComponent
    /**
     * The position provider reads tankPhysicsComponent, which is assigned only in initComponent,
     * so neither sound can be positioned before that runs.
     */
    val antennaUpSound = MobileSound3DEffect(::tankPositionProvider)
    val antennaDownSound = MobileSound3DEffect(::tankPositionProvider)

    fun init(sfxData: GaussSfxData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        val turret = entity.getComponent(CommonTurretSkinComponent::class)
        // Get the antenna mesh, falling back to the default index when no "radar" mesh exists.
        val antennaIndex = turret.meshes.indexOfFirst { it.name.equals("radar", true) }.takeIf { it >= 0 }
                ?: DEFAULT_ANTENNA_MESH_INDEX
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        effect = GaussAntennaAimingEffect(turret.meshes[antennaIndex])
        // The Int from effect.init is taken as the milliseconds the antenna still needs, and is
        // handed to the sound so the audio matches the animation.
        entity.on<StartAimingMessage> { actuateEffect(true).also { antennaUpSound(it) } }
        entity.on<StopAimingMessage> { actuateEffect(false).also { antennaDownSound(it) } }
        entity.on<RemoveFromBattleMessage> { effect.reset() }
    }

    /**
     * The same effect instance is re-initialised and added again on every toggle rather than a new
     * one being created.
     */
    private fun actuateEffect(effectOpeningMode: Boolean) = effect.init(effectOpeningMode).also { world.addGraphicEffect(effect) }

    private fun antennaUpSound(effectTimeMs: Int) {
        // Killing the lowering sound first keeps both sounds from overlapping when aiming flips
        // quickly.
        antennaDownSound.kill()
        val sound = world.audio.createSound3D(sfxData.antennaUpSound)
        antennaUpSound.activate(sound, world, true)
        // The sound starts, in milliseconds, as far in as the full 400 ms opening is already done,
        // so what is left of it lasts the effectTimeMs the antenna still takes.
        sound.play(0, openEffectFullDuration - effectTimeMs)
    }

    private fun antennaDownSound(effectTimeMs: Int) {
        antennaUpSound.kill()
        val sound = world.audio.createSound3D(sfxData.antennaDownSound)
        antennaDownSound.activate(sound, world, true)
        // Closing uses the same offset rule: with effectTimeMs 150, playback starts 250 ms into
        // the sound.
        sound.play(0, closeEffectFullDuration - effectTimeMs)
    }

    /**
     * Writes into the vector the caller passes in instead of returning a new one.
     */
    private fun tankPositionProvider(position: Vector3) {
        position.init(tankPhysicsComponent.interpolatedPosition)
    }
}
