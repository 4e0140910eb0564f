/*
 * Spawns the visual effects of railgun shots: a muzzle flash light, a forward trail with smoke,
 * and rings, a sphere, a flash and a light at hit points. initComponent subscribes four handlers,
 * for local shots, remote shots, static hits and tank hits. Each handler computes positions and
 * directions, then takes pooled effects from world.objectPool, initialises them and passes them to
 * world.addGraphicEffect. The scratch vectors and RayHit live in the companion object, so every
 * instance shares them and their values hold only within one handler call. init must supply
 * sfxData before any message arrives, because every effect reads its material or animation from
 * it.
 */
package alternativa.tanks.battle.weapons.types.railgun.components

import alternativa.math.HALF_PI
import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.railgun.RailgunRemoteShotResult
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunPowEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunShotTrailEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.ShotSmokeEffect
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunRemoteShotMessage
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunShotMessage
import alternativa.tanks.battle.weapons.types.thunder.components.RailgunSkinShotEffectComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.railgun.RailgunSFXData
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.DistanceScaledAnimatedPlaneEffect
import alternativa.tanks.sfx.NormalObject3DPositionProvider
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import kotlin.math.atan2

class RailgunShotEffects : EntityComponent() {
    
    /**
     * Resolved in initComponent. Barrel 0's muzzle position and direction are read from it fresh
     * in every handler, so the effects follow the gun's current pose.
     */
    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var sfxData: RailgunSFXData

    /**
     * Null when the entity has no RailgunSkinShotEffectComponent. In that case the local trail
     * starts exactly at the muzzle.
     */
    private var barrelRecoilEffect: RailgunSkinShotEffectComponent? = null

    companion object {

        const val SMOKE_LIFE_TIME = 1500

        const val SMOKE_BEGIN_SCALE = 0.5f

        const val SMOKE_END_SCALE = 2.0f

        const val SMOKE_MOVE_DISTANCE = 100.0f

        const val TRAIL_LIFE_TIME = 100

        const val TRAIL_BEGIN_SCALE = 0.5f

        const val TRAIL_END_SCALE = 1.5f

        const val TRAIL_MOVE_DISTANCE = 20.0f

        const val SPHERE_SIZE = 200.0f

        const val RINGS_SIZE = 300.0f

        /**
         * Turns a shot with no hit point into a finite trail end. It is also the maximum raycast
         * length for remote shots.
         */
        const val BIG_DISTANCE = 50000.0f

        /**
         * Overwritten by createShotTrailEffects, showStaticHit, showTankHitEffect and
         * onRemoteShot. In onRemoteShot it holds the normalised direction only until
         * createShotTrailEffects replaces it with the unnormalised start-to-end vector.
         */
        private val shotDirection = Vector3()

        private val trailEndPoint = Vector3()

        /**
         * getRotation returns this shared object, so each call overwrites the previous result.
         */
        private val rotation = Vector3()

        private val rayHit = RayHit()
    }

    /**
     * Must run before the first handled message, since sfxData is lateinit.
     */
    fun init(sfxData: RailgunSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        // getComponent is used for the required calculator and getComponentOrNull for the optional
        // skin recoil component.
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        barrelRecoilEffect = entity.getComponentOrNull(RailgunSkinShotEffectComponent::class)
        entity.on(RailgunShotMessage::class, 0, false, ::showTrail)
        entity.on(StaticHitMessage::class, 0, false, ::showStaticHit)
        entity.on(TankHitMessage::class, 0, false, ::showTankHitEffect)
        entity.on(RailgunRemoteShotMessage::class, 0, false, ::onRemoteShot)
    }

    private fun showTrail(m: RailgunShotMessage) {
        val shotResult = m.shotResult
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        val startPoint = Vector3()
        // The muzzle position is copied into a new vector so the recoil shift below does not
        // modify the barrel parameters. For example, muzzle (0,0,100), direction (0,1,0) and
        // offset 10 give a start of (0,10,100).
        startPoint.init(barrelParams.muzzlePosition)
        // Shift the trail start by the current barrel recoil offset
        barrelRecoilEffect?.let {
            val recoilOffset = it.getCurrentBarrelOffset()
            startPoint.x += barrelParams.direction.x * recoilOffset
            startPoint.y += barrelParams.direction.y * recoilOffset
            startPoint.z += barrelParams.direction.z * recoilOffset
        }
        if (shotResult.hasStaticHit) {
            createShotTrailEffects(startPoint, shotResult.staticHitPoint, barrelParams.direction)
        } else {
            // No static hit, so the end lies 50000 units along the shot direction. Start
            // (0,10,100) with direction (1,0,0) gives (50000,10,100).
            trailEndPoint.init(startPoint)
            val direction = shotResult.shotDirection
            trailEndPoint.x += direction.x * BIG_DISTANCE
            trailEndPoint.y += direction.y * BIG_DISTANCE
            trailEndPoint.z += direction.z * BIG_DISTANCE
            createShotTrailEffects(startPoint, trailEndPoint, barrelParams.direction)
        }
    }

    /**
     * The light is created unconditionally, so it still appears when the direction test below
     * skips the trail and smoke.
     */
    private fun createShotTrailEffects(startPoint: Vector3, endPoint: Vector3, gunDirection: Vector3) {
        createShotLightEffect(startPoint)
        shotDirection.x = endPoint.x - startPoint.x
        shotDirection.y = endPoint.y - startPoint.y
        shotDirection.z = endPoint.z - startPoint.z

        // Trail and smoke are only shown when the shot goes forward relative to the gun
        if (shotDirection.x * gunDirection.x + shotDirection.y * gunDirection.y + shotDirection.z * gunDirection.z > 0.0f) {
            val trail = world.objectPool.getObject(RailgunShotTrailEffect::class)
            trail.init(startPoint, endPoint, sfxData.trailMaterial, TRAIL_BEGIN_SCALE, TRAIL_END_SCALE, TRAIL_MOVE_DISTANCE, TRAIL_LIFE_TIME)
            world.addGraphicEffect(trail)

            val smoke = world.objectPool.getObject(ShotSmokeEffect::class)
            smoke.init(startPoint, endPoint, sfxData.smokeMaterial, SMOKE_BEGIN_SCALE, SMOKE_END_SCALE, 100.0f, SMOKE_LIFE_TIME)
            world.addGraphicEffect(smoke)
        }
    }

    private fun createShotLightEffect(position: Vector3) {
        val lightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        // Uses a zero offset, while the hit sprites below pass 30.
        positionProvider.init(position, 0.0f)
        lightEffect.init(positionProvider, sfxData.shotLightAnimation)
        world.addGraphicEffect(lightEffect)
    }

    private fun showStaticHit(m: StaticHitMessage) {
        val ringsEffect = world.objectPool.getObject(DistanceScaledAnimatedPlaneEffect::class)
        // The ring plane is oriented from the reported hit direction, reversed, unlike the tank
        // hit case, which uses the muzzle-to-hit direction.
        ringsEffect.init(RINGS_SIZE, m.hitPosition, getRotation(m.hitDirection).reverse(), sfxData.ringsAnimation, 1.0f)
        world.addGraphicEffect(ringsEffect)

        val sphereEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        val spritePositionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        spritePositionProvider.init(m.hitPosition, 30f)
        sphereEffect.init(SPHERE_SIZE, SPHERE_SIZE, sfxData.sphereAnimation, spritePositionProvider, 0.0f, 0.5f, 0.5f, null, 0.0f)
        world.addGraphicEffect(sphereEffect)

        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        val hitPosition = m.hitPosition
        val muzzlePosition = barrelParams.muzzlePosition
        shotDirection.x = hitPosition.x - muzzlePosition.x
        shotDirection.y = hitPosition.y - muzzlePosition.y
        shotDirection.z = hitPosition.z - muzzlePosition.z
        val lengthSquared = shotDirection.x * shotDirection.x + shotDirection.y * shotDirection.y + shotDirection.z * shotDirection.z
        // A zero-length vector cannot be normalised. Setting x to 1 leaves a non-zero direction
        // for the flash effect instead of dividing by zero.
        if (lengthSquared == 0.0f) {
            shotDirection.x = 1.0f
        } else {
            // Normalises by multiplying by 1/length. Vector (3,0,4) has length 5, factor 0.2,
            // giving (0.6,0,0.8).
            val invLength = 1 / Math.sqrt(lengthSquared.toDouble()).toFloat()
            shotDirection.x *= invLength
            shotDirection.y *= invLength
            shotDirection.z *= invLength
        }
        val powEffect = world.objectPool.getObject(RailgunPowEffect::class)
        powEffect.init(m.hitPosition, shotDirection, sfxData.powAnimation)
        world.addGraphicEffect(powEffect)
    }

    /**
     * Tank hits carry no surface normal, so the normalised muzzle-to-hit direction serves as both
     * the ring normal and the flash direction.
     */
    private fun showTankHitEffect(m: TankHitMessage) {
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        val hitPosition = m.hitPosition
        val muzzlePosition = barrelParams.muzzlePosition
        shotDirection.x = hitPosition.x - muzzlePosition.x
        shotDirection.y = hitPosition.y - muzzlePosition.y
        shotDirection.z = hitPosition.z - muzzlePosition.z
        val lengthSquared = shotDirection.x * shotDirection.x + shotDirection.y * shotDirection.y + shotDirection.z * shotDirection.z
        if (lengthSquared == 0.0f) {
            shotDirection.x = 1.0f
        } else {
            val invLength = 1 / Math.sqrt(lengthSquared.toDouble()).toFloat()
            shotDirection.x *= invLength
            shotDirection.y *= invLength
            shotDirection.z *= invLength
        }
        createTargetHitEffect(m.hitPosition, shotDirection, shotDirection)
        // Passes the zero vector as the offset direction, where the provider receives a 50
        // distance.
        createTargetHitLightEffect(m.hitPosition, Vector3.ZERO)
    }

    /**
     * Shares the rings, sphere and flash setup with showStaticHit. Here the ring rotation is not
     * reversed.
     */
    private fun createTargetHitEffect(effectPosition: Vector3, effectNormal: Vector3, effectDirection: Vector3) {
        val ringsEffect = world.objectPool.getObject(DistanceScaledAnimatedPlaneEffect::class)
        val rotation = getRotation(effectNormal)
        ringsEffect.init(RINGS_SIZE, effectPosition, rotation, sfxData.ringsAnimation, 1.0f)
        world.addGraphicEffect(ringsEffect)

        val sphereEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        val spritePositionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        spritePositionProvider.init(effectPosition, 30f)
        sphereEffect.init(SPHERE_SIZE, SPHERE_SIZE, sfxData.sphereAnimation, spritePositionProvider, 0.0f, 0.5f, 0.5f, null, 0.0f)
        world.addGraphicEffect(sphereEffect)

        val powEffect = world.objectPool.getObject(RailgunPowEffect::class)
        powEffect.init(effectPosition, effectDirection, sfxData.powAnimation)
        world.addGraphicEffect(powEffect)
    }

    // Euler angles that orient a plane perpendicular to the given direction
    private fun getRotation(direction: Vector3): Vector3 {
        // x is the pitch of the direction minus π/2, and z is the negated heading from atan2(x,
        // y). For (0,1,0): x = 0 − π/2 = −π/2 and z = 0. For (1,0,0): x = −π/2 and z = −π/2.
        rotation.x = atan2(direction.z.toDouble(), Math.sqrt((direction.x * direction.x + direction.y * direction.y).toDouble()).toFloat().toDouble()).toFloat() - HALF_PI
        rotation.y = 0.0f
        rotation.z = -atan2(direction.x.toDouble(), direction.y.toDouble()).toFloat()
        return rotation
    }

    private fun createTargetHitLightEffect(position: Vector3, offsetDirection: Vector3) {
        val lightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        val normalOffsetProvider = world.objectPool.getObject(NormalObject3DPositionProvider::class)
        normalOffsetProvider.init(position, offsetDirection, 50.0f)
        lightEffect.init(normalOffsetProvider, sfxData.hitLightAnimation)
        world.addGraphicEffect(lightEffect)
    }

    /**
     * Remote shots arrive without a trail end point. The direction is rebuilt from the reported
     * hit points, then a static raycast from the muzzle finds where the trail stops.
     */
    private fun onRemoteShot(m: RailgunRemoteShotMessage) {
        calculateShotDirection(m.shotResult, shotDirection)
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        // On a hit, the shared rayHit receives the contact and the trail ends at its position.
        // Otherwise it ends 50000 units along the direction.
        if (world.collisionDetector.raycastStatic(barrelParams.muzzlePosition, shotDirection, BIG_DISTANCE, 16, rayHit)) {
            trailEndPoint.init(rayHit.position)
        } else {
            trailEndPoint.init(barrelParams.muzzlePosition)
            trailEndPoint.x += shotDirection.x * BIG_DISTANCE
            trailEndPoint.y += shotDirection.y * BIG_DISTANCE
            trailEndPoint.z += shotDirection.z * BIG_DISTANCE
        }
        // Unlike showTrail, the remote trail starts at the raw muzzle position with no recoil
        // offset.
        createShotTrailEffects(barrelParams.muzzlePosition, trailEndPoint, barrelParams.direction)
    }

    /**
     * Writes a unit direction into result. The precedence is the static hit point first, then the
     * last target hit point, then the barrel direction.
     */
    private fun calculateShotDirection(shotResult: RailgunRemoteShotResult, result: Vector3) {
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        val staticHitPoint = shotResult.staticHitPoint
        if (staticHitPoint != null) {
            val muzzlePosition = barrelParams.muzzlePosition
            result.x = staticHitPoint.x - muzzlePosition.x
            result.y = staticHitPoint.y - muzzlePosition.y
            result.z = staticHitPoint.z - muzzlePosition.z
            val lengthSquared = result.x * result.x + result.y * result.y + result.z * result.z
            // Same zero-length guard as the hit handlers. A hit point equal to the muzzle yields a
            // direction with x set to 1.
            if (lengthSquared == 0.0f) {
                result.x = 1.0f
            } else {
                val invLength = 1 / Math.sqrt(lengthSquared.toDouble()).toFloat()
                result.x *= invLength
                result.y *= invLength
                result.z *= invLength
            }
        } else if (!shotResult.targetsHitPoints.isEmpty()) {
            // Only the last listed target point sets the direction. Earlier points in the list are
            // ignored here.
            val lastHitPoint = shotResult.targetsHitPoints.last()
            val muzzlePosition = barrelParams.muzzlePosition
            result.x = lastHitPoint.x - muzzlePosition.x
            result.y = lastHitPoint.y - muzzlePosition.y
            result.z = lastHitPoint.z - muzzlePosition.z
            val lengthSquared = result.x * result.x + result.y * result.y + result.z * result.z
            if (lengthSquared == 0.0f) {
                result.x = 1.0f
            } else {
                val invLength = 1 / Math.sqrt(lengthSquared.toDouble()).toFloat()
                result.x *= invLength
                result.y *= invLength
                result.z *= invLength
            }
        } else {
            // With neither a static point nor target points, the shot is assumed to follow the
            // barrel.
            result.init(barrelParams.direction)
        }
    }

}
