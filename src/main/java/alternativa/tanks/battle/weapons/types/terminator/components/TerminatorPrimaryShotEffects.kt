/*
 * Spawns the visual effects for this weapon's primary shot: barrel recoil, a muzzle light, a trail
 * with smoke, and at impacts a ring plane, a sphere sprite, a pow effect and a light.
 * initComponent subscribes four handlers to entity messages. Local shot results give the trail end
 * directly. Remote shots rebuild a direction from the reported hit points and raycast static
 * geometry to find where the trail stops. Apart from the recoil effects, which are built once,
 * every effect is taken from the world object pool and handed to the world. All handlers share the
 * companion's scratch vectors, so a value in them is only valid until the next write.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.artillery.sfx.BarrelRecoilEffect
import alternativa.tanks.battle.weapons.types.railgun.RailgunRemoteShotResult
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunPowEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunShotTrailEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.ShotSmokeEffect
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryRemoteShotMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryResultShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.railgun.RailgunSFXData
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedPlaneEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.DistanceScaledAnimatedPlaneEffect
import alternativa.tanks.sfx.LambdaPooledPositionProvider
import alternativa.tanks.sfx.NormalObject3DPositionProvider
import alternativa.tanks.sfx.PooledPositionProvider
import alternativa.tanks.sfx.StaticObject3DPositionProvider

/**
 * init must be called before any message arrives, because sfxData is lateinit and every handler
 * reads it. initComponent expects GunParamsCalculator and CommonTurretSkinComponent to already be
 * on the entity.
 */
class TerminatorPrimaryShotEffects : EntityComponent() {

    /**
     * Set in initComponent. It supplies the muzzle position and direction of each barrel by index.
     */
    lateinit var gunParamsCalculator: GunParamsCalculator

    lateinit var sfxData: RailgunSFXData
    /**
     * One recoil effect per barrel, indexed by barrelIndex: index 0 drives mesh 4 and index 1
     * drives mesh 3. The same two instances are added again on every shot.
     */
    lateinit var barrelRecoilEffects: Array<BarrelRecoilEffect>

    fun init(sfxData: RailgunSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(TerminatorPrimaryResultShotMessage::class, 0, false, this::onShot)
        entity.on(StaticHitMessage::class, 0, false, this::showStaticHit)
        entity.on(TankHitMessage::class, 0, false, this::showTankHitEffect)
        entity.on(TerminatorPrimaryRemoteShotMessage::class, 0, false, this::onRemoteShot)
        // The turret skin must have at least five meshes, or indexing meshes[4] throws.
        val component = entity.getComponent(CommonTurretSkinComponent::class)
        barrelRecoilEffects = arrayOf(
                BarrelRecoilEffect(component.meshes[4], 100f, 35f, 450f),
                BarrelRecoilEffect(component.meshes[3], 100f, 35f, 450f)
        )
    }

    fun onShot(m: TerminatorPrimaryResultShotMessage) {
        // The calculator takes the barrel index as a Byte, while createRecoilEffect uses it as an
        // Int array index. Any index other than 0 or 1 throws there.
        val barrelParams = gunParamsCalculator.getBarrelParams(m.barrelIndex.toByte())
        createRecoilEffect(m.barrelIndex)
        val shotResult = m.shotResult
        if (shotResult.hasStaticHit) {
            createShotTrailEffects(barrelParams.muzzlePosition, shotResult.staticHitPoint, barrelParams.direction)
        } else {
            // Trail ends far away along the shot direction
            val vector = trailEndPoint.init(barrelParams.muzzlePosition)
            val direction = shotResult.shotDirection
            vector.x = vector.x + direction.x * BIG_DISTANCE
            vector.y = vector.y + direction.y * BIG_DISTANCE
            vector.z = vector.z + BIG_DISTANCE * direction.z
            createShotTrailEffects(barrelParams.muzzlePosition, trailEndPoint, barrelParams.direction)
        }
    }

    /**
     * The muzzle light is created even when the trail is skipped. This method overwrites the
     * shared shotDirection, so any direction a caller stored there is lost after the call.
     */
    private fun createShotTrailEffects(startPoint: Vector3, endPoint: Vector3, gunDirection: Vector3) {
        createShotLightEffect(startPoint)
        shotDirection.x = endPoint.x - startPoint.x
        shotDirection.y = endPoint.y - startPoint.y
        shotDirection.z = endPoint.z - startPoint.z
        // Only draw the trail when it points along the gun direction
        if (shotDirection.x * gunDirection.x + shotDirection.y * gunDirection.y + shotDirection.z * gunDirection.z > 0) {
            val trailEffect = world.objectPool.getObject(RailgunShotTrailEffect::class)
            trailEffect.init(startPoint, endPoint, sfxData.trailMaterial, TRAIL_BEGIN_SCALE, TRAIL_END_SCALE, TRAIL_MOVE_DISTANCE, TRAIL_LIFE_TIME)
            world.addGraphicEffect(trailEffect)
            val smokeEffect = world.objectPool.getObject(ShotSmokeEffect::class)
            // Smoke spans the same two points as the trail but uses its own scale, travel and
            // lifetime constants.
            smokeEffect.init(startPoint, endPoint, sfxData.smokeMaterial, SMOKE_BEGIN_SCALE, SMOKE_END_SCALE, SMOKE_MOVE_DISTANCE, SMOKE_LIFE_TIME)
            world.addGraphicEffect(smokeEffect)
        }
    }

    private fun getFixedPositionProvider(position: Vector3): PooledPositionProvider {
        val provider = world.objectPool.getObject(LambdaPooledPositionProvider::class)
        // The lambda captures the Vector3 reference and copies it into pos each time it is
        // invoked. Later changes to that vector therefore move the reported position.
        provider.init { pos ->
            pos.init(position)
        }
        return provider
    }

    private fun createShotLightEffect(position: Vector3) {
        val lightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        positionProvider.init(position, 0f)
        lightEffect.init(positionProvider, sfxData.shotLightAnimation)
        world.addGraphicEffect(lightEffect)
    }

    /**
     * A remote shot only carries hit points, so the direction is rebuilt first. The trail end is
     * then the first static hit within BIG_DISTANCE, or a far point along the direction. The
     * direction is derived from barrel 0's muzzle, but the ray starts at the firing barrel's
     * muzzle.
     */
    fun onRemoteShot(m: TerminatorPrimaryRemoteShotMessage) {
        createRecoilEffect(m.barrelIndex)
        calculateShotDirection(m.shotResult, shotDirection)
        val barrelParams = gunParamsCalculator.getBarrelParams(m.barrelIndex.toByte())
        if (world.collisionDetector.raycastStatic(barrelParams.muzzlePosition, shotDirection, BIG_DISTANCE, 16, rayHit)) {
            // The hit position is copied out of the shared rayHit before createShotTrailEffects
            // reuses the scratch vectors.
            trailEndPoint.init(rayHit.position)
        } else {
            val vector = trailEndPoint.init(barrelParams.muzzlePosition)
            vector.x = vector.x + shotDirection.x * BIG_DISTANCE
            vector.y = vector.y + shotDirection.y * BIG_DISTANCE
            vector.z = vector.z + BIG_DISTANCE * shotDirection.z
        }
        // This call overwrites shotDirection, so the direction computed above is no longer
        // available after it.
        createShotTrailEffects(barrelParams.muzzlePosition, trailEndPoint, barrelParams.direction)
    }

    fun showStaticHit(m: StaticHitMessage) {
        var effect: AnimatedPlaneEffect = world.objectPool.getObject(DistanceScaledAnimatedPlaneEffect::class)
        // Unlike createTargetHitEffect, this applies the rotation reversed. getRotation returns
        // the shared rotation vector, so it is consumed immediately.
        effect.init(RINGS_SIZE, m.hitPosition, getRotation(m.hitDirection).reverse(), sfxData.ringsAnimation, 1f)
        world.addGraphicEffect(effect)
        var animatedSpriteEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        var positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        positionProvider.init(m.hitPosition, 30f)
        animatedSpriteEffect.init(SPHERE_SIZE, SPHERE_SIZE, sfxData.sphereAnimation, positionProvider, 0F, 0.5F, 0.5f, null, 0F)
        world.addGraphicEffect(animatedSpriteEffect)
        // Barrel 0 is always used here, whichever barrel actually fired.
        val barrelParams = gunParamsCalculator.getBarrelParams(0.toByte())
        // Normalized direction from the muzzle to the hit point
        val hitPosition = m.hitPosition
        val muzzlePosition = barrelParams.muzzlePosition
        shotDirection.x = hitPosition.x - muzzlePosition.x
        shotDirection.y = hitPosition.y - muzzlePosition.y
        shotDirection.z = hitPosition.z - muzzlePosition.z
        val lengthSquared = shotDirection.x * shotDirection.x + shotDirection.y * shotDirection.y + shotDirection.z * shotDirection.z
        // If the hit lies exactly at the muzzle, the vector falls back to x = 1 so that no
        // division by zero occurs. Otherwise it is scaled to unit length. For example, muzzle
        // (0,0,0) and hit (3,4,0) give length 5 and direction (0.6,0.8,0).
        if (lengthSquared == 0f) {
            shotDirection.x = 1f
        } else {
            val invLength = 1f / Math.sqrt(lengthSquared.toDouble()).toFloat()
            shotDirection.x = shotDirection.x * invLength
            shotDirection.y = shotDirection.y * invLength
            shotDirection.z = shotDirection.z * invLength
        }
        val powEffect = world.objectPool.getObject(RailgunPowEffect::class)
        powEffect.init(m.hitPosition, shotDirection, sfxData.powAnimation)
        world.addGraphicEffect(powEffect)
    }

    /**
     * Normalizes the barrel 0 muzzle-to-hit direction in the same way as showStaticHit. That
     * single vector then serves as both the normal and the direction of the target effect. The hit
     * light gets Vector3.ZERO as its normal.
     */
    fun showTankHitEffect(m: TankHitMessage) {
        val barrelParams = gunParamsCalculator.getBarrelParams(0.toByte())
        // Normalized direction from the muzzle to the hit point
        val hitPosition = m.hitPosition
        val muzzlePosition = barrelParams.muzzlePosition
        shotDirection.x = hitPosition.x - muzzlePosition.x
        shotDirection.y = hitPosition.y - muzzlePosition.y
        shotDirection.z = hitPosition.z - muzzlePosition.z
        val lengthSquared = shotDirection.x * shotDirection.x + shotDirection.y * shotDirection.y + shotDirection.z * shotDirection.z
        if (lengthSquared == 0f) {
            shotDirection.x = 1f
        } else {
            val invLength = 1f / Math.sqrt(lengthSquared.toDouble()).toFloat()
            shotDirection.x = shotDirection.x * invLength
            shotDirection.y = shotDirection.y * invLength
            shotDirection.z = shotDirection.z * invLength
        }
        createTargetHitEffect(m.hitPosition, shotDirection, shotDirection)
        createTargetHitLightEffect(m.hitPosition, Vector3.ZERO)
    }

    /**
     * The rings are oriented by getRotation(effectNormal) without reversal, while the sphere
     * sprite and the pow effect sit at the same position.
     */
    private fun createTargetHitEffect(effectPosition: Vector3, effectNormal: Vector3, effectDirection: Vector3) {
        var effect: AnimatedPlaneEffect = world.objectPool.getObject(DistanceScaledAnimatedPlaneEffect::class)
        effect.init(RINGS_SIZE, effectPosition, getRotation(effectNormal), sfxData.ringsAnimation, 1f)
        world.addGraphicEffect(effect)
        var animatedSpriteEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        var positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        positionProvider.init(effectPosition, 30f)
        animatedSpriteEffect.init(SPHERE_SIZE, SPHERE_SIZE, sfxData.sphereAnimation, positionProvider, 0F, 0.5F, 0.5f, null, 0F)
        world.addGraphicEffect(animatedSpriteEffect)
        val powEffect = world.objectPool.getObject(RailgunPowEffect::class)
        powEffect.init(effectPosition, effectDirection, sfxData.powAnimation)
        world.addGraphicEffect(powEffect)
    }

    private fun createTargetHitLightEffect(position: Vector3, normal: Vector3) {
        val lightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        val positionProvider = world.objectPool.getObject(NormalObject3DPositionProvider::class)
        positionProvider.init(position, normal, 50F)
        lightEffect.init(positionProvider, sfxData.hitLightAnimation)
        world.addGraphicEffect(lightEffect)
    }

    /**
     * Converts a direction into Euler angles in the shared rotation vector: x is the elevation
     * minus π/2, y is 0, and z is the negated heading atan2(x, y). For example, (0,1,0) gives x =
     * -π/2 and z = 0. Callers must use the result before the next call.
     */
    private fun getRotation(direction: Vector3): Vector3 {
        val l = Math.sqrt((direction.x * direction.x + direction.y * direction.y).toDouble()).toFloat()
        // Math.PI is a Double, so the subtraction happens in Double precision before the final
        // conversion to Float.
        rotation.x = (Math.atan2(direction.z.toDouble(), l.toDouble()).toFloat() - Math.PI / 2).toFloat()
        rotation.y = 0f
        rotation.z = -Math.atan2(direction.x.toDouble(), direction.y.toDouble()).toFloat()
        return rotation
    }

    /**
     * Picks the shot direction in this order: toward the static hit point, else toward the last
     * entry of targetsHitPoints, else barrel 0's direction. Each of the first two is normalized
     * from barrel 0's muzzle, with the same zero-length fallback of x = 1.
     */
    private fun calculateShotDirection(shotResult: RailgunRemoteShotResult, result: Vector3) {
        val barrelParams = gunParamsCalculator.getBarrelParams(0.toByte())
        val staticHitPoint = shotResult.staticHitPoint
        if (staticHitPoint != null) {
            val muzzlePosition = barrelParams.muzzlePosition
            result.x = staticHitPoint.x - muzzlePosition.x
            result.y = staticHitPoint.y - muzzlePosition.y
            result.z = staticHitPoint.z - muzzlePosition.z
            val lengthSquared = result.x * result.x + result.y * result.y + result.z * result.z
            if (lengthSquared == 0f) {
                result.x = 1f
            } else {
                val invLength = 1f / Math.sqrt(lengthSquared.toDouble()).toFloat()
                result.x = result.x * invLength
                result.y = result.y * invLength
                result.z = result.z * invLength
            }
        } else if (!shotResult.targetsHitPoints.isEmpty()) {
            val lastHitPoint = shotResult.targetsHitPoints.last()
            val muzzlePosition = barrelParams.muzzlePosition
            result.x = lastHitPoint.x - muzzlePosition.x
            result.y = lastHitPoint.y - muzzlePosition.y
            result.z = lastHitPoint.z - muzzlePosition.z
            val lengthSquared = result.x * result.x + result.y * result.y + result.z * result.z
            if (lengthSquared == 0f) {
                result.x = 1f
            } else {
                val invLength = 1f / Math.sqrt(lengthSquared.toDouble()).toFloat()
                result.x = result.x * invLength
                result.y = result.y * invLength
                result.z = result.z * invLength
            }
        } else {
            // With no reported hits, the barrel direction is copied unchanged.
            result.init(barrelParams.direction)
        }
    }

    private fun createRecoilEffect(barrelIndex: Int) {
        // There is no pooling here: the preallocated effect for that barrel is handed to the world
        // directly.
        world.addGraphicEffect(barrelRecoilEffects[barrelIndex])
    }

    companion object {
        /**
         * These scratch objects live in the companion, so they are shared by every instance of
         * this component. They are overwritten by each handler call.
         */
        @JvmField val shotDirection = Vector3()
        @JvmField val trailEndPoint = Vector3()
        @JvmField val rotation = Vector3()
        @JvmField val rayHit = RayHit()

        /**
         * Effect sizes, scales and travel distances are passed straight to the effect init calls.
         * The lifetime units are whatever those effects expect.
         */
        @JvmField val RINGS_SIZE = 300f
        @JvmField val SPHERE_SIZE = 200f
        @JvmField val TRAIL_WIDTH = 25f
        @JvmField val TRAIL_BEGIN_SCALE = 0.5f
        @JvmField val TRAIL_END_SCALE = 1.5f
        @JvmField val TRAIL_MOVE_DISTANCE = 20f
        @JvmField val TRAIL_LIFE_TIME = 500
        @JvmField val SMOKE_WIDTH = 80f
        @JvmField val SMOKE_BEGIN_SCALE = 0.5f
        @JvmField val SMOKE_END_SCALE = 2f
        @JvmField val SMOKE_MOVE_DISTANCE = 100f
        @JvmField val SMOKE_LIFE_TIME = 2200
        /**
         * Serves both as the static raycast range for remote shots and as the distance to the far
         * trail end when nothing is hit.
         */
        @JvmField val BIG_DISTANCE = 100000f
    }
}
