/*
 * Draws a stream weapon's visual effect: a muzzle plane sprite at the barrel and up to
 * ABSOLUTE_MAX_PARTICLES animated particles flying out in a cone. init derives emission rate,
 * speed, growth and fade from the range, and addedToScene attaches the plane to a container. Each
 * play call raycasts the barrel against static geometry, emits at most one particle on a fixed
 * period, then moves, grows, fades and culls the live particles. kill stops emission and removes
 * the plane while existing particles finish their flight, and destroy releases everything and
 * returns the object to its pool.
 */
package alternativa.tanks.battle.weapons.stream.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.geom.ColorTransform
import alternativa.math.Matrix3
import alternativa.math.TWO_PI
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.physics.Body
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import alternativa.utils.timer
import kotlin.math.floor
import kotlin.math.sqrt
import kotlin.math.tan

class StreamWeaponGraphicEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    private var buffedMode = false
    private lateinit var sfxData: StreamWeaponSFXData
    /**
     * Live particles are packed into indices 0 until numParticles; removal swaps the last one into
     * the freed slot, so their order is not kept.
     */
    private val particles = arrayOfNulls<StreamWeaponParticle>(ABSOLUTE_MAX_PARTICLES)
    private val muzzlePlane = StreamWeaponMuzzlePlane(1f, 1f)
    private lateinit var muzzlePlaneAnimation: TextureAnimation
    /**
     * The effect's own clock in ms, advanced by timeDeltaMs at the end of each play and compared
     * with nextEmissionTime.
     */
    private var time = 0
    private var maxParticles = 0
    private var numParticles = 0
    private var shooterBody: Body? = null
    private var particleEndSize = 0f
    private var particleSizePerDistance = 0f
    private var attenuationStartDistance = 0f
    private var nextEmissionTime = 0
    private var particleMuzzleOffset = 0f
    private var particleMuzzleRandomOffset = 0f
    /**
     * Largest sideways offset per unit of forward direction, which bounds how far a particle may
     * lean away from the gun axis.
     */
    private var coneHalfAngleTan = 0f
    private var range = 0f
    private var particleEmissionPeriod = 0
    private var particleSpeed = 0f
    private var particleStartSize = 0f
    private var collisionDetector: CollisionDetector? = null
    private var container: Object3DContainer? = null
    private var gunParamsProvider: (() -> GlobalGunParams)? = null
    /**
     * Set by kill; once set, the muzzle raycast and emission stop, but play keeps updating
     * particles until none remain.
     */
    private var dead = false

    fun init(
            shooterBody: Body,
            range: Float,
            coneAngle: Float,
            sfxData: StreamWeaponSFXData,
            collisionDetector: CollisionDetector,
            effectParams: EffectParams,
            buffedMode: Boolean,
            gunParamsProvider: () -> GlobalGunParams
    ) {
        this.shooterBody = shooterBody
        this.range = range
        // For example, a coneAngle of 0.4 rad gives tan(0.2), about 0.203.
        coneHalfAngleTan = tan(0.5f * coneAngle)
        this.sfxData = sfxData
        this.collisionDetector = collisionDetector
        particleStartSize = effectParams.particleStartSize
        particleEndSize = effectParams.particleEndSize
        particleMuzzleOffset = effectParams.particleMuzzleOffset
        particleMuzzleRandomOffset = effectParams.particleMuzzleRandomOffset
        this.gunParamsProvider = gunParamsProvider
        muzzlePlane.apply {
            scaleX = effectParams.muzzlePlaneWidth
            scaleY = effectParams.muzzlePlaneLength
        }
        // This call reads sfxData and both particle sizes, so it must come after they are assigned
        // above.
        updateRangeParams(range)
        numParticles = 0
        // Both clocks start at the same timer value, so the first play call emits a particle at
        // once because time >= nextEmissionTime holds.
        nextEmissionTime = timer.also { time = it }
        this.buffedMode = buffedMode
        initMuzzlePlane(sfxData)
        dead = false
    }

    private fun updateRangeParams(range: Float) {
        this.range = range
        // A range of 1000 gives floor(1.1 * 1000 * 0.01) = 11 particles; a range of 5000 gives 55,
        // which is clamped to 50. A range below about 91 gives 0, and then no particle is ever
        // emitted.
        maxParticles = floor(MAX_PARTICLES_PER_DISTANCE_METER * range * 0.01).toInt()
        if (maxParticles > ABSOLUTE_MAX_PARTICLES) {
            maxParticles = ABSOLUTE_MAX_PARTICLES
        }
        particleSpeed = sfxData.particleSpeedPerDistanceMeter * range * 0.01f
        attenuationStartDistance = 0.8f * range
        // The factor 2 makes the size reach particleEndSize at half the range. With start 100, end
        // 300 and range 1000 the growth is 0.4 per unit, so the size is 300 at distance 500 and is
        // clamped there by play.
        particleSizePerDistance = 2 * (particleEndSize - particleStartSize) / range
        // Period in ms is the time to fly the whole range divided by maxParticles, which keeps
        // about maxParticles alive at once. With range 1000, speed 2000 and 11 particles: 1000 *
        // 1000 / (11 * 2000) = 45 ms.
        particleEmissionPeriod = (1000 * range / (maxParticles * particleSpeed)).toInt()
    }

    private fun initMuzzlePlane(sfxData: StreamWeaponSFXData) {
        muzzlePlaneAnimation = sfxData.muzzlePlaneAnimation
        muzzlePlane.init(muzzlePlaneAnimation)
        // Only the first color point is applied; the plane's existing ColorTransform is reused
        // when it has one.
        if (sfxData.muzzlePlaneColorTransformPoints.isNotEmpty()) {
            val value = sfxData.muzzlePlaneColorTransformPoints[0]
            val colorTransform = muzzlePlane.colorTransform ?: ColorTransform()
            colorTransform.apply {
                alphaMultiplier = value.alphaMultiplier
                alphaOffset = value.alphaOffset
                redMultiplier = value.redMultiplier
                redOffset = value.redOffset
                greenMultiplier = value.greenMultiplier
                greenOffset = value.greenOffset
                blueMultiplier = value.blueMultiplier
                blueOffset = value.blueOffset
            }
            muzzlePlane.colorTransform = colorTransform
        } else {
            muzzlePlane.colorTransform = null
        }
    }

    override fun destroy() {
        // Each removal moves the last particle into slot 0, so repeatedly removing index 0 drains
        // the whole array.
        while (numParticles > 0) {
            removeParticle(0)
        }
        muzzlePlane.clear()
        container?.removeChild(muzzlePlane)
        container = null
        shooterBody = null
        collisionDetector = null
        gunParamsProvider = null
        // The object goes back to the pool only after every outside reference has been dropped.
        recycle()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val dt = timeDeltaMs / 1000f
        muzzlePlane.visible = true
        val newMuzzlePlaneAnimation = sfxData.muzzlePlaneAnimation
        // Picks up an animation that was changed in sfxData between frames.
        if (muzzlePlaneAnimation != newMuzzlePlaneAnimation) {
            muzzlePlaneAnimation = newMuzzlePlaneAnimation
            muzzlePlane.init(newMuzzlePlaneAnimation)
        }
        var distanceToStatic = Float.MAX_VALUE
        if (!dead) {
            val gunParams = gunParamsProvider!!.invoke()
            val rayLength = gunParams.barrelLength
            // The ray runs from the barrel origin along the gun direction for the barrel length
            // plus the plane length. A hit hides the plane and records the hit distance, which
            // emitParticle uses to avoid spawning particles behind the wall.
            muzzlePlane.visible = !collisionDetector!!.raycastStatic(
                    gunParams.barrelOrigin,
                    gunParams.direction,
                    rayLength + muzzlePlane.length,
                    16,
                    rayHit
            )
            if (muzzlePlane.visible) {
                muzzlePlane.update(dt)
                SFXUtils.alignObjectPlaneToView(muzzlePlane, gunParams.muzzlePosition, gunParams.direction, camera.position)
            } else {
                distanceToStatic = rayHit.t
            }
            // rayHit is a companion scratch object shared by all instances, so it is cleared right
            // after being read.
            rayHit.clear()
            if (numParticles < maxParticles && time >= nextEmissionTime) {
                // The deadline moves by exactly one period and only one particle is emitted per
                // call, so after a long frame the missed emissions are spread over the following
                // frames.
                nextEmissionTime += particleEmissionPeriod
                emitParticle(gunParams, rayLength, distanceToStatic)
            }
        }
        var i = 0
        while (i < numParticles) {
            val p = particles[i]!!
            p.getPosition(particlePosition)
            // A particle is culled once it passes the range, or when raycastStatic finds static
            // geometry along its velocity within the dt limit, before its position is advanced.
            if (p.particleDistance > range
                    || collisionDetector!!.raycastStatic(
                            particlePosition,
                            p.velocity,
                            dt,
                            8
                    )) {
                // Decrementing i makes the loop re-examine the particle that was just swapped into
                // this slot.
                removeParticle(i--)
            } else {
                p.x += p.velocity.x * dt
                p.y += p.velocity.y * dt
                p.z += p.velocity.z * dt
                p.particleDistance += particleSpeed * dt
                p.rotation += dt * PARTICLE_ROTATION_SPEED * p.rotationDirection
                // The current frame is shown first, then currFrame advances by fps * dt for the
                // next call.
                p.setFrameIndex(p.currFrame.toInt())
                p.currFrame += dt * sfxData.particleAnimation.fps
                var size = particleStartSize + particleSizePerDistance * p.particleDistance
                if (size > particleEndSize) {
                    size = particleEndSize
                }
                p.width = size
                p.height = size
                if (p.particleDistance > attenuationStartDistance) {
                    // Alpha falls linearly from 1 at 80% of the range to 0 at the range. With
                    // range 1000 and distance 900: (1000 - 900) / (1000 - 800) = 0.5.
                    p.alpha = (range - p.particleDistance) / (range - attenuationStartDistance)
                }
            }
            i++
        }
        time += timeDeltaMs
        // The effect asks to be removed only after it has been killed and its last particle is
        // gone.
        return !(dead && numParticles <= 0)
    }

    /**
     * Repeated calls do nothing, so the plane is removed at most once.
     */
    fun kill() {
        if (!dead) {
            dead = true
            container?.removeChild(muzzlePlane)
        }
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        muzzlePlane.visible = false
        container.addChild(muzzlePlane)
    }

    private fun emitParticle(gunParams: GlobalGunParams, barrelLength: Float, distanceToStatic: Float) {
        val offset = particleMuzzleOffset + frandom() * particleMuzzleRandomOffset
        // When the barrel is blocked, a particle is skipped if the wall is closer than its spawn
        // point. Example: barrel 200, offset 50, hit at 220 gives 220 < 250, so no particle is
        // emitted.
        if (!muzzlePlane.visible && distanceToStatic < barrelLength + offset) {
            return
        }
        val dirFactor = frandom()
        getParticleFlightDirection(gunParams, particleDirection, dirFactor)
        val particle = StreamWeaponParticle.getParticle(true).apply {
            setAnimationData(sfxData.particleAnimation)
            scale = if (buffedMode) BUFFED_MODE_PARTICLE_SCALE else 1f
            rotation = frandom() * TWO_PI
            currFrame = frandom() * numFrames
            velocity.init(particleDirection).scale(particleSpeed)
            // Adding the shooter's velocity makes the stream move along with the shooting body.
            velocity.add(shooterBody!!.state.velocity)
            particleDistance = offset
            // The spawn point is pushed forward from the muzzle by the same offset that starts
            // particleDistance.
            StreamWeaponGraphicEffect.position.init(gunParams.muzzlePosition).apply {
                x += gunParams.direction.x * offset
                y += gunParams.direction.y * offset
                z += gunParams.direction.z * offset
            }
            setPosition(StreamWeaponGraphicEffect.position)
            rotationDirection = if (frandom() < 0.5) 1 else -1
        }
        particles[numParticles++] = particle
        container?.addChild(particle)
    }

    /**
     * Removal is a swap with the last live particle, so it takes constant time and leaves no gaps.
     */
    private fun removeParticle(index: Int) {
        val particle = particles[index]
        if (particle != null) {
            --numParticles
            particles[index] = particles[numParticles]
            particles[numParticles] = null
            container?.removeChild(particle)
            particle.dispose()
        }
    }

    /**
     * The elevation axis is rotated about the gun direction by a random angle, scaled by
     * coneHalfAngleTan * dirFactor, added to the direction and normalized. With dirFactor in [0,
     * 1), the particle leans at most half the cone angle away from the axis.
     */
    private fun getParticleFlightDirection(gunParams: GlobalGunParams, result: Vector3, dirFactor: Float) {
        val rad = frandom() * TWO_PI
        matrix.init(gunParams.direction, rad)
        val axis = gunParams.elevationAxis
        result.x = matrix.m00 * axis.x + matrix.m01 * axis.y + matrix.m02 * axis.z
        result.y = matrix.m10 * axis.x + matrix.m11 * axis.y + matrix.m12 * axis.z
        result.z = matrix.m20 * axis.x + matrix.m21 * axis.y + matrix.m22 * axis.z
        result.scale(coneHalfAngleTan * dirFactor).add(gunParams.direction)
        val length2 = result.x * result.x + result.y * result.y + result.z * result.z
        // A zero-length sum would make the normalization divide by zero, so the +X axis is used
        // instead.
        if (length2 == 0f) {
            result.x = 1f
        } else {
            val invertedLength = 1f / sqrt(length2.toDouble()).toFloat()
            result.x *= invertedLength
            result.y *= invertedLength
            result.z *= invertedLength
        }
    }

    /**
     * Averages particle positions weighted by their distance band; when there are no particles,
     * result is left unchanged.
     */
    fun getParticlesWeightedCenter(weights: Array<ParticleWeight>, result: Vector3) {
        if (numParticles == 0) {
            return
        }
        var weightSum = 0f
        var x = 0f
        var y = 0f
        var z = 0f
        for (i in 0 until numParticles) {
            val particle = particles[i]!!
            val weight = getParticleWeight(particle, weights)
            weightSum += weight
            x += weight * particle.x
            y += weight * particle.y
            z += weight * particle.z
        }
        result.init(x, y, z).scale(1 / weightSum)
    }

    /**
     * The first entry whose distanceFraction is not above the particle's fraction wins. With
     * [(0.5, 1), (0, 0.3)], a particle at 0.6 of the range gets 1 and one at 0.2 gets 0.3; when
     * nothing matches, the weight is 0.
     */
    private fun getParticleWeight(particle: StreamWeaponParticle, weights: Array<ParticleWeight>): Float {
        val distanceFraction = particle.particleDistance / range
        for (particleWeight in weights) {
            if (particleWeight.distanceFraction <= distanceFraction) {
                return particleWeight.weight
            }
        }
        return 0f
    }

    fun updateRange(range: Float) {
        updateRangeParams(range)
    }

    /**
     * The new scale applies only to particles emitted from now on; the muzzle plane is
     * re-initialized from the current animation.
     */
    fun setBuffedMode(buffed: Boolean) {
        buffedMode = buffed
        muzzlePlane.init(sfxData.muzzlePlaneAnimation)
    }

    class EffectParams(
            val muzzlePlaneWidth: Float,
            val muzzlePlaneLength: Float,
            val particleStartSize: Float,
            val particleEndSize: Float,
            val particleMuzzleOffset: Float,
            val particleMuzzleRandomOffset: Float
    )

    class ParticleWeight(distanceFraction: Float, weight: Float) {

        val distanceFraction: Float
        val weight: Float

        init {
            this.distanceFraction = distanceFraction
            this.weight = weight
        }
    }

    companion object {
        private const val MAX_PARTICLES_PER_DISTANCE_METER = 1.1f
        private const val ABSOLUTE_MAX_PARTICLES = 50
        private const val PARTICLE_ROTATION_SPEED = 3f
        private const val ADDITIONAL_PARTICLE_CHANCE = 0.8f
        private const val ADDITIONAL_PARTICLE_MIN_FACTOR = 0.6f
        private const val BUFFED_MODE_PARTICLE_SCALE = 2f
        /**
         * Scratch objects shared by every instance; they hold values only for the duration of one
         * call.
         */
        private val matrix = Matrix3()
        private val particlePosition = Vector3()
        private val particleDirection = Vector3()
        private val position = Vector3()
        private val rayHit = RayHit()
    }
}
