/*
 * Turns the entity's weapon hit messages into one-shot visual and sound effects at the hit point.
 * A hit on static geometry gets an explosion (sprite, light, 3D sound), an entry trail and a
 * decal. A hit on a tank gets the explosion plus both entry and exit trails, but no decal. Trail
 * direction and length come from barrel 0 of the entity's GunParamsCalculator, which is looked up
 * in initComponent. `init` must also have set sfxData before any hit message arrives. Trail math
 * runs through one companion scratch vector that every instance shares.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedStaticHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedTankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.sfx.EnterTrailEffect
import alternativa.tanks.battle.weapons.types.shaft.sfx.ExitTrailEffect
import alternativa.tanks.battle.weapons.types.shaft.sfx.ShaftTrailEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.shaft.ShaftSFXData
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import kotlin.math.sqrt

class ShaftHitEffects : EntityComponent() {
    /**
     * Данные эффектов оружия: анимации, свет, звук, следы и метки попаданий
     */
    lateinit var sfxData: ShaftSFXData

    /**
     * Has to run before the first hit message, because every effect reads sfxData and an unset
     * lateinit property throws when read.
     */
    fun init(sfxData: ShaftSFXData) {
        this.sfxData = sfxData
    }
    /**
     * Filled in by initComponent and read only to get the muzzle position and barrel direction for
     * trails.
     */
    lateinit var gunParamsCalculator: GunParamsCalculator

    /**
     * The aimed and plain message variants go to the same two handlers, so aiming does not change
     * the effects.
     */
    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(StaticHitMessage::class, 0, false) { createStaticHitEffects(it.hitPosition, it.hitDirection) }
        entity.on(TankHitMessage::class, 0, false) { createTargetHitEffects(it.hitPosition) }
        entity.on(AimedStaticHitMessage::class, 0, false) { createStaticHitEffects(it.hitPosition, it.hitDirection) }
        entity.on(AimedTankHitMessage::class, 0, false) { createTargetHitEffects(it.hitPosition) }
    }

    private fun createStaticHitEffects(hitPoint: Vector3, direction: Vector3) {
        createExplosionEffects(hitPoint)
        createTrails(hitPoint, false)
        createHitMark(hitPoint, direction)
    }

    private fun createTargetHitEffects(hitPoint: Vector3) {
        createExplosionEffects(hitPoint)
        createTrails(hitPoint, true)
    }

    private fun createExplosionEffects(hitPoint: Vector3) {
        createExplosionAnimation(hitPoint)
        createExplosionLight(hitPoint)
        createExplosionSound(hitPoint)
    }

    private fun createExplosionAnimation(position: Vector3) {
        // Each effect takes its own pooled position provider, fixed at the hit point with the
        // shared camera offset.
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class).apply {
            init(position, EXPLOSION_OFFSET_TO_CAMERA)
        }
        val explosion = world.objectPool.getObject(AnimatedSpriteEffect::class).apply {
            init(EXPLOSION_WIDTH, 500f, sfxData.explosionAnimation, positionProvider)
        }
        world.addGraphicEffect(explosion)
    }

    /**
     * Uses the same pooled-provider pattern as the animation, but with the hit light animation
     * from sfxData.
     */
    private fun createExplosionLight(position: Vector3) {
        val light = world.objectPool.getObject(AnimatedLightEffect::class)
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class).apply {
            init(position, EXPLOSION_OFFSET_TO_CAMERA)
        }
        light.init(positionProvider, sfxData.hitLightAnimation)
        world.addGraphicEffect(light)
    }

    /**
     * Trails are created only when the hit point lies in front of the muzzle, that is when the dot
     * product of the muzzle-to-hit vector and the barrel direction is positive. Hits behind the
     * muzzle, or exactly sideways to it, get no trail.
     */
    private fun createTrails(hitPoint: Vector3, createExitTrail: Boolean) {
        // Local copy of the component property for the calculations below.
        val gunParamsCalculator = gunParamsCalculator
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        val trailLength = sfxData.trailLength
        val muzzlePosition = barrelParams.muzzlePosition
        // The shared companion vector is overwritten on every call, so its contents only mean
        // something inside this call.
        vectorToHitPoint.x = hitPoint.x - muzzlePosition.x
        vectorToHitPoint.y = hitPoint.y - muzzlePosition.y
        vectorToHitPoint.z = hitPoint.z - muzzlePosition.z
        val barrelDirection = barrelParams.direction
        if (vectorToHitPoint.x * barrelDirection.x + vectorToHitPoint.y * barrelDirection.y +
            vectorToHitPoint.z * barrelDirection.z > 0
        ) {
            // Caps the trail at the configured length: with trailLength 1000, a hit 3000 away
            // gives 1000, while a hit 400 away gives 400.
            val actualLength = vectorToHitPoint.length().coerceAtMost(trailLength)
            // нормализация направления; нулевой вектор заменяется единичным по X
            val lengthSqr = vectorToHitPoint.x * vectorToHitPoint.x + vectorToHitPoint.y * vectorToHitPoint.y +
                vectorToHitPoint.z * vectorToHitPoint.z
            if (lengthSqr == 0f) {
                vectorToHitPoint.x = 1f
            } else {
                // Normalizes in place: (3, 0, 4) has length 5, so the scale is 0.2 and the result
                // is (0.6, 0, 0.8).
                val scale = 1 / sqrt(lengthSqr)
                vectorToHitPoint.x = vectorToHitPoint.x * scale
                vectorToHitPoint.y = vectorToHitPoint.y * scale
                vectorToHitPoint.z = vectorToHitPoint.z * scale
            }
            // The entry trail and the exit trail share the hit point, the unit direction and the
            // capped length; only the pooled effect type differs.
            createTrail(hitPoint, vectorToHitPoint, actualLength) { world.objectPool.getObject(EnterTrailEffect::class) }
            if (createExitTrail) {
                createTrail(hitPoint, vectorToHitPoint, actualLength) { world.objectPool.getObject(ExitTrailEffect::class) }
            }
        }
    }

    /**
     * Being inline, the factory lambda is inlined at each call site, so it is not allocated as an
     * object.
     */
    private inline fun createTrail(position: Vector3, direction: Vector3, actualLength: Float, trailFactory: () -> ShaftTrailEffect) {
        val effect = trailFactory()
        // Gets both the capped length and the configured maximum length, plus the shared trail
        // material and duration.
        effect.init(position, direction, actualLength, sfxData.trailLength, sfxData.trailMaterial, TRAIL_DURATION)
        world.addGraphicEffect(effect)
    }

    private fun createHitMark(position: Vector3, direction: Vector3) {
        // The decal is placed at the hit point and oriented by the hit direction, with the fixed
        // mark radius.
        world.addDecal(position, direction, HIT_MARK_RADIUS, sfxData.hitMarkMaterial)
    }

    private fun createExplosionSound(position: Vector3) {
        // Creates a new 3D sound for each hit; it is positioned before play is called.
        val d = world.audio.createSound3D(sfxData.explosionSound)
        d.setPosition(position)
        d.play()
    }

    companion object {
        const val TRAIL_DURATION = 300
        const val EXPLOSION_WIDTH = 200f
        const val EXPLOSION_OFFSET_TO_CAMERA = 110f
        const val HIT_MARK_RADIUS = 50f
        /**
         * Exposed as a plain static field, with no getter.
         */
        @JvmField
        val vectorToHitPoint = Vector3()
    }
}
