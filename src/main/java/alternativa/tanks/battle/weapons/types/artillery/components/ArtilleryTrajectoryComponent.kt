/*
 * While a charge is in progress, each effects tick simulates the shell's ballistic path from the
 * muzzle, draws debug points along it and places an additive hit sprite where a scene raycast
 * first blocks the path. StartChargeMessage registers the tick function and adds the sprite to the
 * world, and WeaponDisabledMessage or ShotMessage removes both, with the started flag preventing
 * double registration or removal. init must run before the first tick because it sets the config,
 * the scaled gravity and the sprite. The scratch vectors and rayHit live in the companion object,
 * so every instance shares them.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StartChargeMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.sprite.SpriteMaterial

class ArtilleryTrajectoryComponent : EntityComponent(), TickFunction {

    override val tickGroup = TickGroup.EFFECTS

    private lateinit var artilleryCC: ArtilleryCC
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var weaponStatus : WeaponStatus

    private var gravity = 1.0f

    private var minZ = 0.0f
    private var started = false

    private lateinit var hitSprite: Sprite3D

    fun init(artilleryCC: ArtilleryCC) {
        this.artilleryCC = artilleryCC
        // Scene gravity is scaled by the shell's own coefficient.
        gravity = artilleryCC.shellGravityCoef * world.scene.gravity
        hitSprite = createHitSprite()
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent()
        weaponStatus = entity.getComponent()
        entity.on(StartChargeMessage::class, 0, false) {
            // The simulation stops once a point falls 10 units below the map's lowest bound.
            minZ = world.mapParams.bounds.minZ - 10.0f
            start()
        }
        entity.on(WeaponDisabledMessage::class, 0, false) {
            stop()
        }
        entity.on(ShotMessage::class, 0, false) {
            stop()
        }
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // A lower weaponStatus gives more power, for example a weaponStatus of 0.25 gives a
        // shotPower of 0.75.
        val shotPower = 1.0f - weaponStatus.weaponStatus
        val shellSpeed = getInitialShellSpeed(shotPower)
        val gunParams = gunParamsCalculator.getBarrelParams()
        // The sprite is hidden by default, and only a hit found by hasHit in the loop makes it
        // visible again.
        hitSprite.visible = false
        // A barrel blocked by static geometry or a non-positive speed skips the simulation, which
        // also avoids dividing by zero below.
        if (barrelCollidesWithStatic(gunParams) || shellSpeed <= 0) {
            return
        }

        val barrelOrigin = gunParams.barrelOrigin
        val muzzlePosition = gunParams.muzzlePosition

        velocity.init(gunParams.direction, shellSpeed)
        position.init(muzzlePosition)
        nextPosition.init(muzzlePosition)
        // This gives rayHit a defined position before any raycast has run.
        rayHit.position.init(barrelOrigin)

        // dt makes the first step cover pointsDensity units. For example, a speed of 800 gives a
        // dt of 0.5, so the 2000 limit allows at most 4000 steps.
        val dt = pointsDensity / shellSpeed
        var currentTime = 0.0f
        // hasHit tests the segment produced by the previous step. On the first pass position
        // equals nextPosition, so no raycast runs.
        while (currentTime < maxTrackTimeMs && position.z > minZ && !hasHit()) {
            position.init(nextPosition)
            // The muzzle point itself is never drawn.
            if (currentTime > 0) {
                drawPoint()
            }
            // Constant-acceleration step: position moves by v·dt + ½g·dt² before velocity gains
            // g·dt. Reversing these lines would use the already-updated velocity.
            nextPosition.add(velocity, dt)
            nextPosition.add(Vector3.Z_AXIS, 0.5f * dt * dt * gravity)
            velocity.add(Vector3.Z_AXIS, gravity * dt)
            // direction is used by the next hasHit raycast.
            direction.init(velocity).normalize()

            currentTime += dt
        }

        // The sprite takes the last hit position, and its visibility comes from the final hasHit
        // call.
        hitSprite.position.init(rayHit.position)
    }

    private fun barrelCollidesWithStatic(gunParams: GlobalGunParams): Boolean {
        val muzzlePosition = gunParams.muzzlePosition
        val barrelOrigin = gunParams.barrelOrigin
        barrelVector.x = muzzlePosition.x - barrelOrigin.x
        barrelVector.y = muzzlePosition.y - barrelOrigin.y
        barrelVector.z = muzzlePosition.z - barrelOrigin.z
        // A maximum distance of 1.0 along the origin-to-muzzle vector limits the check to the
        // barrel segment itself.
        return world.collisionDetector.raycastStatic(gunParams.barrelOrigin, barrelVector, 1.0f, 16)
    }

    private fun start() {
        if (started) {
            return
        }
        // The started guard keeps the tick function and the sprite from being added twice by
        // repeated charge messages.
        world.addTickFunction(this)
        world.addObject(hitSprite)
        started = true
    }

    private fun stop() {
        if (!started) {
            return
        }
        world.removeTickFunction(this)
        world.removeObject(hitSprite)
        started = false
    }

    private fun createHitSprite(): Sprite3D {
        val image = world.effectsTexturesRegistry[EmbeddedResources.getBitmapProvider(R.raw.levelup_blick)]
        val material = SpriteMaterial(image)
        return Sprite3D(image.width.toFloat() * hitSpriteScale, image.height.toFloat() * hitSpriteScale, material).apply {
            blendMode = BlendMode.ADD
        }
    }

    private fun getInitialShellSpeed(shotPower: Float): Float {
        // Linear interpolation between the configured speeds. For example, with a minimum of 1000,
        // a maximum of 3000 and a power of 0.75, the speed is 2500.
        return artilleryCC.minShellSpeed + (artilleryCC.maxShellSpeed - artilleryCC.minShellSpeed) * shotPower
    }

    /**
     * Checks that there is a collision that blocks the ray along [direction].
     *
     * If the ray is blocked then [rayHit] is filled with the hit data.
     *
     * @return `true` if there is a collision and the ray blocked, otherwise - `false`.
     */
    private fun hasHit(): Boolean {
        var hit = false
        // A zero-length segment is not raycast and counts as no hit.
        if (position != nextPosition) {
            hit = world.scene.raycast(position, direction, position.distance(nextPosition), 16, rayHit)
        }
        hitSprite.visible = hit
        return hit
    }

    private fun drawPoint() {
        world.debugDraw.box(boxSize, position, Vector3.ZERO, 0x22FF33, 3)
    }

    companion object {
        private val boxSize = Vector3(5.0f, 5.0f, 5.0f)

        /**
         * Current tracked point of the trajectory.
         */
        private val position = Vector3()

        /**
         * Position of point that will be set as position of the next tracked point.
         */
        private val nextPosition = Vector3()

        /**
         * Sum of initial velocity and acceleration gained by simulated projectile along the trajectory.
         */
        private val velocity = Vector3()

        /**
         * The normalized version of [velocity].
         * This vector is needed to determine the segment of the intersection with the obstacle.
         */
        private val direction = Vector3()

        private val rayHit = RayHit()
        private val barrelVector = Vector3()

        /**
         * Distance between points of the trajectory.
         */
        private const val pointsDensity = 400

        /**
         * Maximum simulated time for which any trajectory can be tracked.
         */
        private const val maxTrackTimeMs = 2000

        private const val hitSpriteScale = 4
    }
}
