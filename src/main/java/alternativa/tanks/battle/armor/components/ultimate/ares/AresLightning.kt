/*
 * Draws an arc from a moving projectile to the nearest reachable point on a victim tank, with a
 * sound at that point. reset starts or restarts the arc, and update re-aims it each frame; the arc
 * ends once no point is found or its lifetime passes.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3D
import alternativa.tanks.World
import alternativa.tanks.battle.objects.tank.messages.NearestAchievableTankPointQuery
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send

class AresLightning(val victim: BattleEntity, val arcEffect: FadingAresDischargeEffect, val sound: Sound3D, val world: World) {
    var alive = false
        private set
    private var lifetime = 0

    fun update(projectile: Object3D, deltaMillis: Int) {
        lifetime += deltaMillis

        val effectPoint = send(effectPointQuery(projectile.position), victim).tankPoint
        // The lifetime check is inclusive: at 480 ms, a 30 ms frame gives 510, which is above 500,
        // so the arc is destroyed.
        if (effectPoint !== null && lifetime <= LIGHTNING_LIFETIME) {
            arcEffect.effect.startPoint.init(projectile.position)
            arcEffect.effect.endPoint.init(effectPoint)
            sound.setPosition(effectPoint)
        } else {
            destroy()
        }
    }

    fun reset(projectile: Object3D) {
        lifetime = 0
        // Aims the arc before it is shown.
        update(projectile, 0)
        if (!alive) {
            arcEffect.show(world)
            sound.play(0, 0, true)
            alive = true
        }
    }

    fun destroy() {
        if (alive) {
            alive = false
            arcEffect.destroy()
            sound.stop()
        }
    }

    companion object {
        /**
         * One query instance is shared across all lightnings, and each update reads its result
         * immediately.
         */
        private val effectPointQuery = NearestAchievableTankPointQuery()
        const val LIGHTNING_LIFETIME = 500

        fun create(type: AresProjectileHitType, victim: BattleEntity, sfx: LightningSFX, world: World): AresLightning {
            // Heal scrolls the beam texture with direction 1 and damage with -1, so the two
            // animate in opposite ways.
            val (material, sound, resourceAnimationDirection) = when(type) {
                AresProjectileHitType.HEAL -> Triple(sfx.healMaterial, sfx.healSound, 1)
                AresProjectileHitType.DAMAGE -> Triple(sfx.damageMaterial, sfx.damageSound, -1)
            }

            val effect = FadingAresDischargeEffect(AresUltimateDischargeEffect())
            effect.effect.setMaterial(material, resourceAnimationDirection)
            return AresLightning(victim, effect, sound, world)
        }

    }
}
