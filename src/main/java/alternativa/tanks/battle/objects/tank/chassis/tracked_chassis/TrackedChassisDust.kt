/*
 * Spawns dust sprite effects under the tracks of a tracked tank. ChassisEnabled and
 * ChassisDisabled add and remove the tick function. While registered, it emits dust for an active
 * tank at most once per 33 ms if the map's dust settings allow it, and a CreateDustMessage adds
 * extra bursts. addDust rotates a sideways offset into world space for each track, addTrackDust
 * picks fast track rays at random, and createDustParticle builds pooled effects. initComponent
 * must run before any tick or message, since it fills the lateinit components.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.math.TWO_PI
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.ChassisDisabled
import alternativa.tanks.battle.objects.tank.messages.ChassisEnabled
import alternativa.tanks.battle.objects.tank.messages.CreateDustMessage
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankSkinComponent
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.LimitedDistanceAnimatedSpriteEffect
import alternativa.tanks.sfx.ScalingObject3DPositionProvider

class TrackedChassisDust : EntityComponent(), TickFunction {
    /**
     * Keeps returning false when the map has no dust settings, which also keeps the never-set
     * animation from being read.
     */
    private var isEnabled: () -> Boolean = { false }

    /**
     * Its x sign is flipped before each track in addDust: the left track gets -100 and the right
     * +100 along the body's x axis, and it ends each call back at +100.
     */
    private val bias = Vector3(100f, 0f, 0f)
    /**
     * Scratch vectors reused for every particle instead of allocating new ones.
     */
    private val particleVelocity = Vector3()
    private val particlePosition = Vector3()

    override var tickEnabled = false
        private set

    private var nextTickTime: Int = 0

    private lateinit var animation: TextureAnimation
    private var farDistance: Float = 0f
    private var nearDistance: Float = 0f
    private var dustSize: Float = 0f
    private var intensity: Float = 0f
    private var density: Float = 0f

    // масштаб пыли относительно размера танка
    private var scale: Float = 0.0f

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    override fun tick(time: Int, deltaMillis: Int) {
        if (isEnabled()) {
            if (tankComponent.state === ClientTankState.ACTIVE) {
                // With nextTickTime starting at 0, the first emission comes once game time passes
                // 0. After that, an emission at 1000 blocks the next one until game time exceeds
                // 1033.
                if (world.gameTime > nextTickTime) {
                    nextTickTime = world.gameTime + TICK_INTERVAL_MS
                    // Periodic dust only comes from rays faster than 100, and the map's density is
                    // the chance per ray.
                    addDust(100f, density)
                }
            }
        }
    }

    override fun initComponent() {
        // When dust settings are null, every field keeps its default and isEnabled stays false.
        world.mapParams.dustSettings?.let {
            isEnabled = it.isEnabled
            animation = it.animation
            farDistance = it.farDistance
            nearDistance = it.nearDistance
            dustSize = it.dustSize
            intensity = it.intensity
            density = it.density
        }

        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        // A bound sphere radius of 300 gives a scale of 0.5.
        scale = tankPhysicsComponent.boundSphereRadius / 600f
        tankSkinComponent = entity.getComponent(TrackedTankSkinComponent::class)
        chassis = entity.getComponent(TrackedChassis::class)
        tankComponent = entity.getComponent(TankComponent::class)

        entity.on(ChassisEnabled::class) {
            tickEnabled = true
            world.addTickFunction(this)
        }
        entity.on(ChassisDisabled::class) {
            tickEnabled = false
            world.removeTickFunction(this)
        }
        entity.on(CreateDustMessage::class, this::createDust)
    }

    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    private lateinit var tankSkinComponent: TrackedTankSkinComponent

    private lateinit var chassis: TrackedChassis

    private lateinit var tankComponent: TankComponent

    /**
     * Each unit of strength runs one full pass over both tracks with limit 0 and chance 0.9.
     * Strength 3 gives up to three particles per moving ray, and neither tank state nor
     * tickEnabled is checked.
     */
    private fun createDust(m: CreateDustMessage) {
        if (isEnabled()) {
            var i = 0
            val strength = m.strength
            while (i < strength) {
                addDust(0f, 0.9f)
                i++
            }
        }
    }

    private fun addDust(speedLimit: Float = 100f, chance: Float = CHANCE) {
        var speedLimit = speedLimit
        // A negative product means the tracks run opposite ways. The limit then becomes 5,
        // replacing both 100 and createDust's 0.
        if (tankSkinComponent.leftTrackAnimationSpeed * tankSkinComponent.rightTrackAnimationSpeed < 0) {
            //Если гусеницы вращаются в разные стороны
            speedLimit = 5f
        }

        val matrix = tankPhysicsComponent.body.baseMatrix
        bias.x = -bias.x

        // World velocity is the body's base matrix times bias, so the offset turns with the hull.
        particleVelocity.x = matrix.m00 * bias.x + matrix.m01 * bias.y + matrix.m02 * bias.z
        particleVelocity.y = matrix.m10 * bias.x + matrix.m11 * bias.y + matrix.m12 * bias.z
        particleVelocity.z = matrix.m20 * bias.x + matrix.m21 * bias.y + matrix.m22 * bias.z
        addTrackDust(chassis.leftTrack, particleVelocity, speedLimit, chance)
        bias.x = -bias.x
        particleVelocity.x = matrix.m00 * bias.x + matrix.m01 * bias.y + matrix.m02 * bias.z
        particleVelocity.y = matrix.m10 * bias.x + matrix.m11 * bias.y + matrix.m12 * bias.z
        particleVelocity.z = matrix.m20 * bias.x + matrix.m21 * bias.y + matrix.m22 * bias.z
        addTrackDust(chassis.rightTrack, particleVelocity, speedLimit, chance)
    }

    private fun addTrackDust(track: Track, velocity: Vector3, speedLimit: Float, chance: Float) {
        for (ray in track.rays) {
            val length = ray.speed
            // Rays at or below the limit never emit.
            if (length > speedLimit) {
                // Случайный выбор для имитации просыпания
                if (frandom() < chance) {
                    // Интенсивность пыли
                    val alpha = if (length > 500f) {
                        1f

                    } else {
                        // Alpha rises linearly with speed: a speed of 356 gives 0.3 + 0.5 = 0.8,
                        // and the line reaches about 1.0 near 500.
                        0.3f + length / 712
                    }

                    particlePosition.init(ray.globalOrigin)
                    addJitter(particlePosition, 50f)
                    // z is reset to 100 each time, but x and y jitter accumulate on the shared
                    // vector over later particles of the same track.
                    velocity.z = 100f
                    addJitter(velocity, 20f)
                    createDustParticle(particlePosition, velocity, alpha)
                }
            }
        }
    }

    /**
     * Создает эффект разлёта пыли.
     * @param position позиция центра разлёта
     */
    private fun createDustParticle(position: Vector3, velocity: Vector3, alpha: Float) {
        val objectPool = world.objectPool
        // Both objects come from the world's pool rather than being constructed.
        val positionProvider = objectPool.getObject(ScalingObject3DPositionProvider::class)
        positionProvider.init(position, velocity, 0.01f)

        val effect = objectPool.getObject(LimitedDistanceAnimatedSpriteEffect::class)

        // With dustSize 200 and scale 0.5, the base size 100 is multiplied by 1 + random(1).
        val size = dustSize * scale * (1 + random(SCALE_JITTER))
        // Alpha is the map intensity times the per-ray alpha. nearDistance and farDistance are
        // passed as the fall-off start and the disable distance.
        effect.init(size, size, animation, random(TWO_PI), positionProvider, fallOffStart = nearDistance, distanceToDisable = farDistance, alphaMultiplier = intensity * alpha)

        world.addGraphicEffect(effect)
    }

    /**
     * Each axis gets its own offset drawn from random(-amount, amount).
     */
    private fun addJitter(vector: Vector3, amount: Float) {
        vector.x += random(-amount, amount)
        vector.y += random(-amount, amount)
        vector.z += random(-amount, amount)
    }

    companion object {
        /**
         * 33 ms between periodic emissions, and 0.2 as addDust's default chance.
         */
        const val TICK_INTERVAL_MS = 33
        const val SCALE_JITTER = 1.0f
        const val CHANCE = 0.2f
    }
}
