/*
 * Shows sparkle, dust and crumb effects where machine gun bullets land. init builds one reusable
 * hit effect per hit type, each with its own looping sprite animation plus the shared dust
 * animation and crumbs material. After that, every MachineGunHitMessage picks the effect for its
 * hit type, puts it back into the world if it is no longer alive, and moves it to the hit
 * position. init must run before the first hit message, since the effect fields are lateinit.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.tanks.battle.weapons.raycastshell.MachineGunHitMessage
import alternativa.tanks.battle.weapons.raycastshell.MachineGunHitType
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunHitEffect
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunSFXData
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.entity.EntityComponent

class MachineGunHitEffectComponent : EntityComponent() {
    val staticSparkles = AnimatedSprite3D(SPARKLES_SIZE, SPARKLES_SIZE)
    val tankSparkles = AnimatedSprite3D(TANK_SPARKLES_SIZE, TANK_SPARKLES_SIZE)
    val ricochet = AnimatedSprite3D(RICOCHET_SIZE, RICOCHET_SIZE)

    lateinit var ricochetHitEffect: MachineGunHitEffect
    lateinit var staticHitEffect: MachineGunHitEffect
    lateinit var tankHitEffect: MachineGunHitEffect

    fun init(sfxData: MachineGunSFXData) {
        tankHitEffect = MachineGunHitEffect(sfxData.dustAnimation, sfxData.crumbsMaterial, tankSparkles)
        tankSparkles.apply {
            looped = true
            setAnimationData(sfxData.tankSparklesAnimation)
        }

        staticHitEffect = MachineGunHitEffect(sfxData.dustAnimation, sfxData.crumbsMaterial, staticSparkles)
        staticSparkles.apply {
            looped = true
            setAnimationData(sfxData.sparklesAnimation)
        }

        ricochetHitEffect = MachineGunHitEffect(sfxData.dustAnimation, sfxData.crumbsMaterial, ricochet)
        ricochet.apply {
            looped = true
            setAnimationData(sfxData.ricochetAnimation)
        }
    }

    override fun initComponent() {
        entity.on(::showHitEffects)
    }

    private fun showHitEffects(m: MachineGunHitMessage) {
        val hitEffect = when (m.hitType) {
            MachineGunHitType.TANK -> tankHitEffect
            MachineGunHitType.STATIC -> staticHitEffect
            MachineGunHitType.RICOCHET -> ricochetHitEffect
        }

        // Each hit type owns a single effect, so a rapid stream of hits only moves the running
        // effect instead of adding a new one per bullet.
        if (!hitEffect.isAlive) {
            world.addGraphicEffect(hitEffect)
        }

        hitEffect.setTargetPosition(m.position)
    }

    companion object {
        private const val SPARKLES_SIZE = 150f
        private const val TANK_SPARKLES_SIZE = 200f
        private const val RICOCHET_SIZE = 150f
    }
}
