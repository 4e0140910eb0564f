/*
 * Plays a tank's destruction: when the client state becomes DEAD it throws the physics body upward
 * with a fixed spin. It then spawns a ground-aligned shock wave, a fire sprite, three smoke
 * sprites, an animated light and a 3D sound at the tank's interpolated position. Sprite and
 * shock-wave sizes are scaled by the hull's bounding-box diagonal. A critical or chaos-type kill
 * also sends BlowOffTurret to the entity. init must supply the data, light animation and sound
 * before a DEAD state arrives, and initComponent needs TankPhysicsComponent and HullSkinComponent
 * on the entity.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Matrix3
import alternativa.math.TWO_PI
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.physics.collision.types.RayHit
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.ExplosionData
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.TankKilledMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.battle.weapons.isChaos
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedPlaneEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.MovingObject3DPositionProvider
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import kotlin.math.acos
import kotlin.math.sqrt

class TankExplosionEffectsComponent : EntityComponent() {

    lateinit var explosionData: ExplosionData
    /**
     * Ratio of the hull diagonal to BASE_DIAGONAL; stays 1 until initComponent computes it.
     */
    private var effectScale = 1f
    private lateinit var explosionLightAnimation: LightAnimation
    private lateinit var explosionSoundData: AudioData
    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    fun init(explosionData: ExplosionData, explosionLightAnimation: LightAnimation, explosionSoundData: AudioData) {
        this.explosionData = explosionData
        this.explosionLightAnimation = explosionLightAnimation
        this.explosionSoundData = explosionSoundData
    }

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        effectScale = getEffectScale(entity.getComponent(HullSkinComponent::class))
        entity.on(ClientTankStateMessage::class, 0, false, ::onClientTankState)
        entity.on(TankKilledMessage::class, 0, false, ::onTankKilled)
    }

    /**
     * Example: a 480 x 360 x 0 box has diagonal 600, giving scale 1; a 300 x 400 x 0 box has
     * diagonal 500, giving about 0.83.
     */
    private fun getEffectScale(hullSkin: HullSkinComponent): Float {
        val boundingBox = hullSkin.skin.hull.boundingBox
        val x = boundingBox.boundMaxX - boundingBox.boundMinX
        val y = boundingBox.boundMaxY - boundingBox.boundMinY
        val z = boundingBox.boundMaxZ - boundingBox.boundMinZ
        val diagonal = sqrt(x * x + y * y + z * z)
        return diagonal / BASE_DIAGONAL
    }

    private fun onClientTankState(m: ClientTankStateMessage) {
        if (m.state === ClientTankState.DEAD) {
            applyForce()
            // Copies the position into the shared companion scratch vector, so the effect creators
            // below all read the same point.
            position.init(tankPhysicsComponent.interpolatedPosition)
            createExplosionShockWave(position)
            // The shock wave has already used the unraised point for its ground raycast; fire,
            // smoke, light and sound start 50 units higher.
            position.z += 50
            createExplosionFire(position)
            createExplosionSmoke(position)
            createExplosionLighting(position)
            createExplosionSound(position)
        }
    }

    private fun onTankKilled(m: TankKilledMessage) {
        val damageType = m.damageType
        // && binds tighter than ||, so this means a critical kill, or a non-null damage type that
        // is chaos.
        if (m.isCritical || damageType != null && damageType.isChaos()) {
            entity.send(BlowOffTurret)
        }
    }

    /**
     * Drops accumulated forces, adds 500 to vertical velocity and overwrites any existing spin
     * with (2, 2, 2).
     */
    private fun applyForce() {
        val body = tankPhysicsComponent.body
        body.clearAccumulators()
        body.state.velocity.z += 500f
        val vAngular = body.state.angularVelocity
        vAngular.init(2f, 2f, 2f)
    }

    private fun createExplosionShockWave(position: Vector3) {
        // Casts up to 500 units straight down against static geometry, writing into the shared
        // rayHit; without a hit no shock wave is made.
        if (world.collisionDetector.raycastStatic(position, Vector3.DOWN, 500f, 255, rayHit) == true) {
            // Lifts the plane 10 units above the hit point.
            rayHit.position.z += 10.0f
            // The shock wave shrinks when the ground is far below the tank
            val size = SHOCKWAVE_SIZE * if (rayHit.t > 200f) (500f - rayHit.t) / 300f else 1f
            // Rotate the plane from the vertical onto the ground normal
            val angle = acos(rayHit.normal.z)
            // This is the cross product of world up with the ground normal, so it is perpendicular
            // to both. On flat ground (normal 0,0,1) it is zero and the angle is 0.
            axis.init(-rayHit.normal.y, rayHit.normal.x, 0f)
            val lengthSqr = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            // A zero axis cannot be normalised; falling back to the x axis keeps the matrix valid,
            // and with angle 0 it yields no rotation.
            if (lengthSqr == 0f) {
                axis.x = 1f
            } else {
                val k = 1f / sqrt(lengthSqr)
                axis.x *= k
                axis.y *= k
                axis.z *= k
            }
            // The axis-angle rotation is turned into Euler angles because the plane effect is
            // initialised from those.
            matrix.init(axis, angle)
            matrix.getEulerAngles(eulerAngles)
            val planeEffect = world.objectPool.getObject(AnimatedPlaneEffect::class)
            // Example: a hit 350 units below gives (500 - 350) / 300 = 0.5, so the size is 500 *
            // effectScale; hits within 200 units keep the full 1000.
            planeEffect.init(effectScale * size, rayHit.position, eulerAngles, explosionData.shockWaveAnimation, 1f)
            world.addGraphicEffect(planeEffect)
            // rayHit is shared by every instance, so it is reset after use.
            rayHit.clear()
        }
    }

    private fun createExplosionFire(position: Vector3) {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        positionProvider.init(position, EXPLOSION_FIRE_OFFSET_TO_CAMERA)
        val effect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        val size = EXPLOSION_SIZE * effectScale
        // The fire stays at one point, drawn 200 units toward the camera, with a random roll of up
        // to 2π.
        effect.init(size, size, explosionData.flameAnimation, positionProvider, random(TWO_PI))
        world.addGraphicEffect(effect)
    }

    private fun createExplosionSmoke(position: Vector3) {
        // 0..2 is inclusive, so three smoke puffs are made, each with its own random speed and
        // direction.
        for (i in 0..2) {
            val speed = MIN_SMOKE_SPEED + frandom() * SMOKE_SPEED_DELTA
            velocity.x = (1f - 2f * frandom()) * speed
            velocity.y = (1f - 2f * frandom()) * speed
            // Each puff's vertical speed is between half and the whole of its speed, scaled by
            // frandom.
            velocity.z = speed * 0.5f * (1f + frandom())
            val positionProvider = world.objectPool.getObject(MovingObject3DPositionProvider::class)
            // SMOKE_ACCELERATION (-2000) is passed as the provider's acceleration while the puff
            // drifts from its start velocity.
            positionProvider.init(position, velocity, SMOKE_ACCELERATION)
            val smoke = world.objectPool.getObject(AnimatedSpriteEffect::class)
            val size = SMOKE_SIZE * effectScale
            smoke.init(size, size, explosionData.smokeAnimation, positionProvider, random(TWO_PI))
            world.addGraphicEffect(smoke)
        }
    }

    private fun createExplosionLighting(position: Vector3) {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        // The light uses a zero camera offset, unlike the fire.
        positionProvider.init(position, 0f)
        val lightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        lightEffect.init(positionProvider, explosionLightAnimation)
        world.addGraphicEffect(lightEffect)
    }

    private fun createExplosionSound(position: Vector3) {
        val audio = world.audio
        val channel = audio.createSound3D(explosionSoundData)
        // Volume is fixed at 0.4, and the sound is placed at the raised explosion point.
        channel.volume = EXPLOSION_SOUND_VOLUME
        channel.setPosition(position.x, position.y, position.z)
        channel.play()
    }

    companion object {
        const val BASE_DIAGONAL = 600f
        const val SHOCKWAVE_SIZE = 1000f
        const val EXPLOSION_SIZE = 800f
        const val SMOKE_SIZE = 400f
        const val SMOKE_ACCELERATION = -2000f
        const val EXPLOSION_FIRE_OFFSET_TO_CAMERA = 200f
        const val MIN_SMOKE_SPEED = 800f
        const val SMOKE_SPEED_DELTA = 200f
        const val EXPLOSION_SOUND_VOLUME = 0.4f
        /**
         * Scratch objects shared by all instances; their contents are only meaningful within a
         * single call.
         */
        private val velocity = Vector3()
        private val eulerAngles = Vector3()
        private val matrix = Matrix3()
        private val axis = Vector3()
        private val rayHit = RayHit()
        private val position = Vector3()
    }
}
