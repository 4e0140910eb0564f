/*
 * Spawns dust sprites under each engine of the entity's HoverChassis, using the map's dust
 * settings; if the map has none, isEnabled stays false and no dust is made. ChassisEnabled and
 * ChassisDisabled add this component to and remove it from the world's tick functions. While the
 * tank is ACTIVE, each tick emits at most one round every TICK_INTERVAL_MS, with a per-engine
 * chance derived from density. A CreateDustMessage instead emits strength rounds at full chance.
 * Each particle gets a jittered position on the hit shape, a velocity against the engine thrust,
 * and a size and alpha that depend on the engine's height above the hit.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.mapValue
import alternativa.math.random
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.ChassisDisabled
import alternativa.tanks.battle.objects.tank.messages.ChassisEnabled
import alternativa.tanks.battle.objects.tank.messages.CreateDustMessage
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.LimitedDistanceAnimatedSpriteEffect
import alternativa.tanks.sfx.ScalingObject3DPositionProvider
import kotlin.math.PI
import kotlin.math.max
import kotlin.random.Random

class HoverChassisDust : EntityComponent(), TickFunction {
    companion object {
        const val MAX_CHANCE = 1f
        const val MIN_CHANCE = 0.5f
        /**
         * 1000/30 = 33.33 truncates to 33 ms, giving at most about 30 periodic rounds per second.
         */
        const val TICK_INTERVAL_MS = (1000f/30f).toInt()
        /**
         * Floor for the height cutoff; getMaxEffectHeight takes the larger of this and the
         * engine's maxDistance.
         */
        const val MAX_HEIGHT = 500f
        const val SCALE_JITTER = 1f
    }

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var tankComponent: TankComponent
    private lateinit var chassis: HoverChassis
    private lateinit var animation: TextureAnimation

    private var dustSize: Float = 0f
    private var nearDistance: Float = 0f
    private var farDistance: Float = 0f
    private var intensity: Float = 0f
    private var density: Float = 0f

    /**
     * Defaults to false so that, without map dust settings, createDust and tick return at once and
     * the lateinit animation is never read.
     */
    private var isEnabled: () -> Boolean = { false }
    override var tickEnabled = false
        private set
    private var nextTickTime: Int = 0
    private var scale: Float = 0f

    override fun initComponent() {
        world.mapParams.dustSettings?.let {
            isEnabled = it.isEnabled
            animation = it.animation
            farDistance = it.farDistance
            nearDistance = it.nearDistance
            dustSize = it.dustSize
            intensity = it.intensity
            density = it.density
        }
        tankComponent = entity[TankComponent::class]
        tankPhysicsComponent = entity[TankPhysicsComponent::class]
        chassis = entity[HoverChassis::class]
        // Scales particle size with tank bulk: a bound sphere radius of 300 gives scale 1, and 600
        // gives 2.
        scale = tankPhysicsComponent.boundSphereRadius / 300f
        entity.on<ChassisEnabled> { tickEnabled = true
            world.addTickFunction(this)
        }
        entity.on<ChassisDisabled> { tickEnabled = false
            world.removeTickFunction(this)
        }
        entity.on(::createDust)
    }

    private fun createDust(m: CreateDustMessage) {
        if (!isEnabled()) return
        repeat(m.strength) {
            addDust(MAX_CHANCE)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (!isEnabled()) return
        if (tankComponent.state == ClientTankState.ACTIVE) {
            // Throttles emission by game time, however often tick is called.
            if (world.gameTime > nextTickTime) {
                nextTickTime = world.gameTime + TICK_INTERVAL_MS
                // Maps density into a spawn chance: density 0 gives 0.5, 0.5 gives 0.75, and 1
                // gives 1.0.
                addDust(mapValue(density, 0f, 1f, MIN_CHANCE, MAX_CHANCE))
            }
        }
    }

    private fun addDust(chance: Float) {
        for (engine in chassis.engineList) {
            // Height of the engine above its ray hit; an engine whose hit is at or beyond the max
            // effect height makes no dust.
            val distance = engine.rayHit.position.distance(engine.positionWorld)
            if (Random.nextDouble() < chance && distance < getMaxEffectHeight(engine)) {
                val dustPosition = getDustPosition(engine, distance)
                val dustVelocity = getDustVelocity(engine, distance)
                // Alpha fades from 1 at distance 50 to 0.3 at the max effect height; with a 500
                // cutoff, distance 275 gives 0.65.
                val alpha = mapValue(distance, 50f, getMaxEffectHeight(engine), 1f, 0.3f)
                createDustParticle(dustPosition, dustVelocity, dustSize * scale * (1f + random(SCALE_JITTER)), alpha)
            }
        }
    }

    private fun createDustParticle(position: Vector3, velocity: Vector3, particleSize: Float, alpha: Float) {
        val objectPool = world.objectPool
        // Both objects come from world.objectPool and are set through init before the effect is
        // handed to the world.
        val positionProvider = objectPool[ScalingObject3DPositionProvider::class]
        positionProvider.init(position, velocity, 0.01f)

        val effect = objectPool[LimitedDistanceAnimatedSpriteEffect::class]
        effect.init(
            particleSize, particleSize, animation,
            random(2f * PI.toFloat()), positionProvider,
            fallOffStart = nearDistance, distanceToDisable = farDistance, alphaMultiplier = intensity * alpha
        )
        world.addGraphicEffect(effect)
    }

    /**
     * Scratch vector shared by every call; each call overwrites the vector returned by the
     * previous one.
     */
    private val dustPosition = Vector3()

    // Jittered point around the ray hit, projected onto the hit shape's local XY plane
    private fun getDustPosition(engine: HoverEngine, distance: Float): Vector3 {
        dustPosition.init(engine.rayHit.position)
        // Spread grows with height, from 50 at distance 50 to 300 at the max effect height.
        val jitter = mapValue(distance, 50f, getMaxEffectHeight(engine), 50f, 300f)
        addJitter(dustPosition, jitter)
        engine.rayHit.shape.transform.transformInverseOrtho(dustPosition, shapePosition)
        shapePosition.z = 0f
        val transform = engine.rayHit.shape.transform
        // Transforms the flattened local point back to world space with the shape's affine matrix;
        // since z is 0, the m02, m12 and m22 terms add nothing.
        dustPosition.x = transform.m00 * shapePosition.x + transform.m01 * shapePosition.y +
            transform.m02 * shapePosition.z + transform.m03
        dustPosition.y = transform.m10 * shapePosition.x + transform.m11 * shapePosition.y +
            transform.m12 * shapePosition.z + transform.m13
        dustPosition.z = transform.m20 * shapePosition.x + transform.m21 * shapePosition.y +
            transform.m22 * shapePosition.z + transform.m23
        return dustPosition
    }

    private val dustVelocity = Vector3()

    private fun getDustVelocity(engine: HoverEngine, distance: Float): Vector3 {
        // Speed is two thirds of the height, so distance 300 gives 200, with a jitter amount of
        // about 66.7.
        val velocity = distance * 2f / 3f
        // Points opposite the engine's thrust direction, so the dust moves away from the engine.
        dustVelocity.init(engine.thrustDirection).reverse().scale(velocity)
        addJitter(dustVelocity, velocity / 3)
        return dustVelocity
    }

    private val shapePosition = Vector3()

    /**
     * A maxDistance below 500 is raised to 500, so dust can appear even past the engine's own
     * reach.
     */
    private fun getMaxEffectHeight(engine: HoverEngine) = max(engine.maxDistance, MAX_HEIGHT)

    /**
     * Offsets each axis independently by (frandom() - 0.5) * 2 * amount; for frandom in [0, 1),
     * each axis shifts by up to ±amount.
     */
    private fun addJitter(vector: Vector3, amount: Float) {
        vector.x += (frandom() - 0.5f) * 2f * amount
        vector.y += (frandom() - 0.5f) * 2f * amount
        vector.z += (frandom() - 0.5f) * 2f * amount
    }
}
