/*
 * Holds the Isis weapon's textures, beam materials, sounds and light animations, all built once
 * from an IsisSFXCC by build. build requests four textures from the registry: the two ray textures
 * become beam materials, and the two ball textures drive the muzzle and target animations. Named
 * entries of the lighting entity become LightAnimation objects. close gives those same four
 * texture resources back to the registry that build drew them from.
 */
package alternativa.tanks.models.weapon.isis

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.battle.weapons.types.isis.effects.material.IsisBeamMaterial
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis.IsisSFXCC
import tanks.material.paint.TextureResourcesRegistry

/**
 * The registry and the config are kept so that close can release exactly the textures that build
 * requested.
 */
class IsisSfxData(
        private val isisSFXCC: IsisSFXCC,
        val registry: TextureResourcesRegistry,
        val idleMuzzle: TextureAnimation,
        val idleSound: AudioData,
        val healMuzzle: TextureAnimation,
        val healTarget: TextureAnimation,
        val healShaft: SegmentMaterial,
        val healSound: AudioData,
        val damageMuzzle: TextureAnimation,
        val damageTarget: TextureAnimation,
        val damageShaft: SegmentMaterial,
        val damageSound: AudioData,
        val startLightAnimation: LightAnimation,
        val loopLightAnimation: LightAnimation,
        val friendStartLightAnimation: LightAnimation,
        val friendLoopLightAnimation: LightAnimation,
        val enemyStartLightAnimation: LightAnimation,
        val enemyLoopLightAnimation: LightAnimation,
        val friendBeamAnimation: LightAnimation,
        val enemyBeamAnimation: LightAnimation)
    : AutoCloseable {

    /**
     * Only the four registry textures are released here. The sounds and light animations are not
     * touched by close.
     */
    override fun close() {
        registry.release(isisSFXCC.healingRay.data)
        registry.release(isisSFXCC.damagingRay.data)
        registry.release(isisSFXCC.healingBall.data)
        registry.release(isisSFXCC.damagingBall.data)
    }

    companion object {

        fun build(registry: TextureResourcesRegistry, isisSFXCC: IsisSFXCC): IsisSfxData {
            // The ray textures are requested with explicit flags, while the ball textures at the
            // lines below use the registry's default overload.
            val healingRayTexture = registry.get(isisSFXCC.healingRay.data, false, true, false)
            val damagingRayTexture = registry.get(isisSFXCC.damagingRay.data, false, true, false)
            val healingMaterial = IsisBeamMaterial(healingRayTexture)
            val damagingMaterial = IsisBeamMaterial(damagingRayTexture)
            val healingBallTexture = registry.get(isisSFXCC.healingBall.data)
            val damagingBallTexture = registry.get(isisSFXCC.damagingBall.data)
            // Light animations are looked up by fixed string keys, so the lighting entity must
            // provide start, loop, friend and enemy variants, plus friendBeam and enemyBeam.
            val effect = isisSFXCC.lightingSFXEntity
            // Each ball texture feeds two animations that differ only in the trailing true flag.
            // For healing, the flag goes to the target animation; for damaging, it goes to the
            // muzzle. The idle muzzle reuses the damaging ball texture and config without the
            // flag.
            return IsisSfxData(
                    isisSFXCC = isisSFXCC,
                    registry = registry,
                    idleMuzzle = createTextureAnimation(damagingBallTexture, isisSFXCC.damagingBall),
                    idleSound = isisSFXCC.idleSound.audioData,
                    healMuzzle = createTextureAnimation(healingBallTexture, isisSFXCC.healingBall),
                    healTarget = createTextureAnimation(healingBallTexture, isisSFXCC.healingBall, true),
                    healShaft = healingMaterial,
                    healSound = isisSFXCC.healingSound.audioData,
                    damageMuzzle = createTextureAnimation(damagingBallTexture, isisSFXCC.damagingBall, true),
                    damageTarget = createTextureAnimation(damagingBallTexture, isisSFXCC.damagingBall),
                    damageShaft = damagingMaterial,
                    damageSound = isisSFXCC.damagingSound.audioData,
                    startLightAnimation = LightAnimation(effect["start"]),
                    loopLightAnimation = LightAnimation(effect["loop"]),
                    friendStartLightAnimation = LightAnimation(effect["friendStart"]),
                    friendLoopLightAnimation = LightAnimation(effect["friendLoop"]),
                    enemyStartLightAnimation = LightAnimation(effect["enemyStart"]),
                    enemyLoopLightAnimation = LightAnimation(effect["enemyLoop"]),
                    friendBeamAnimation = LightAnimation(effect["friendBeam"]),
                    enemyBeamAnimation = LightAnimation(effect["enemyBeam"]))
        }
    }
}
