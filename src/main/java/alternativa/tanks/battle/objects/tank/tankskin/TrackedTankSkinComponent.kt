/*
 * Animates a tracked tank's tracks and road wheels once per tick after tank physics, and swaps
 * their materials when the tank dies or becomes active again. Adding the tank to battle registers
 * this component as a tick function, and removing it unregisters it. Each tick computes an
 * animation speed for each track. The speed either copies the measured ground-relative track speed
 * or eases toward a target driven by the controls, at a rate set by the acceleration from the last
 * specification message. Tracks are then moved and wheels rotated by that speed times the elapsed
 * seconds. initComponent must run before startComponent, because startComponent reads the chassis
 * tracks that initComponent fetches.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material
import alternativa.math.moveValueTowards
import alternativa.math.sign
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.chassis.message.SpecificationMessage
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.Track
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassis
import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTrackedChassisMaterials
import alternativa.tanks.entity.EntityComponent

class TrackedTankSkinComponent : EntityComponent(), TickFunction {
    /**
     * Maximum change in animation speed per second, taken from SpecificationMessage; it stays zero
     * until one arrives, so eased animation speeds do not change before then.
     */
    private var tankAcceleration: Float = 0.toFloat()

    val leftTrackAnimationSpeed: Float
        get() = leftTrack.animationSpeed

    val rightTrackAnimationSpeed: Float
        get() = rightTrack.animationSpeed
    private lateinit var chassis: TrackedChassis
    private lateinit var hullSkinComponent: HullSkinComponent
    private lateinit var skin: TrackedTankSkin
    private lateinit var leftTrack: TrackStruct
    private lateinit var rightTrack: TrackStruct
    private lateinit var aliveMaterials: TrackedChassisSkinMaterials
    private lateinit var deadMaterials: TrackedChassisSkinMaterials
    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_TANKS
    private lateinit var maxSpeedSmoother: MaxSpeedSmootherComponent

    /**
     * Must be called before any ClientTankStateMessage is handled, because setVisualState reads
     * both lateinit material sets.
     */
    fun init(chassisMaterials: AllTrackedChassisMaterials) {
        aliveMaterials = chassisMaterials.normal
        deadMaterials = chassisMaterials.dead
    }

    override fun initComponent() {
        hullSkinComponent = entity.getComponent(HullSkinComponent::class)
        chassis = entity.getComponent(TrackedChassis::class)
        maxSpeedSmoother = entity.getComponent(MaxSpeedSmootherComponent::class)
        // Throws ClassCastException if the hull skin is not a TrackedTankSkin.
        skin = hullSkinComponent.skin as TrackedTankSkin
        entity.on(AddToBattleMessage::class, 0, false) { world.addTickFunction(this) }
        entity.on(RemoveFromBattleMessage::class, 0, false) { world.removeTickFunction(this) }
        entity.on(ClientTankStateMessage::class, 0, false) { e -> onClientTankState(e) }
        entity.on(SpecificationMessage::class, 0, false) { e -> tankAcceleration = e.specification.acceleration }
    }

    override fun startComponent() {
        // The turn multipliers of -1 and +1 make turn input push the two tracks in opposite
        // directions.
        leftTrack = TrackStruct(chassis.leftTrack, -1.0f)
        rightTrack = TrackStruct(chassis.rightTrack, 1.0f)
    }

    private fun onClientTankState(e: ClientTankStateMessage) {
        val state = e.state
        when (state) {
            // SEMI_ACTIVE and ACTIVE share the alive materials, and any other state leaves the
            // current materials unchanged.
            ClientTankState.DEAD -> setVisualState(hullSkinComponent.deadHullMaterial, deadMaterials)
            ClientTankState.SEMI_ACTIVE -> setVisualState(hullSkinComponent.aliveHullMaterial, aliveMaterials)
            ClientTankState.ACTIVE -> setVisualState(hullSkinComponent.aliveHullMaterial, aliveMaterials)
            else -> {}
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Converts milliseconds to seconds, so 16 ms gives 0.016.
        val dt = deltaMillis / 1000f
        calculateTrackAnimationSpeed(leftTrack, dt)
        calculateTrackAnimationSpeed(rightTrack, dt)
        // The same distance drives the track mesh and every wheel on that side, so wheels stay in
        // step with their track.
        val d1 = leftTrack.animationSpeed * dt
        val d2 = rightTrack.animationSpeed * dt
        skin.trackL.move(d1)
        skin.trackR.move(d2)
        for (wheel in skin.wheelsL) {
            wheel.rotate(d1)
        }
        for (wheel in skin.wheelsR) {
            wheel.rotate(d2)
        }
    }

    private fun calculateTrackAnimationSpeed(track: TrackStruct, dt: Float) {
        if (hasCorrectContacts(track.track)) {
            animateTrackWithContacts(track, dt)
        } else {
            animateTrackWithoutContacts(track, dt)
        }
    }

    private fun hasCorrectContacts(track: Track): Boolean {
        // A positive m22 means the body's local Z axis points upward in world space, so an
        // upside-down tank counts as having no usable contacts.
        return track.body.baseMatrix.m22 > 0.0f && track.numContacts > 0
    }

    private fun animateTrackWithContacts(track: TrackStruct, dt: Float) {
        val trackSpeed = getTrackSpeed(track.track)
        val animationSpeedMultiplier = getAnimationSpeedMultiplier(track.turnMultiplier)
        // When synchronized, the speed jumps straight to the real track speed. Otherwise it eases
        // toward 100 times the multiplier by at most acceleration times dt.
        if (requiresSynchronizedAnimation(animationSpeedMultiplier, trackSpeed)) {
            track.animationSpeed = trackSpeed
        } else {
            track.setAnimationSpeed(MIN_TRACK_SPEED * animationSpeedMultiplier, tankAcceleration * dt)
        }
    }

    // Velocity of the middle track point relative to the ground, projected on the body's Y axis.
    private fun getTrackSpeed(track: Track): Float {
        val averageSurfaceVelocity = track.averageSurfaceVelocity
        // Uses the middle ray, so with 7 rays it takes index 3.
        val wheelRay = track.rays[track.rays.size / 2]
        // Writes into the shared companion scratch vector, which the next call overwrites.
        getBodyPointVelocity(track.body, wheelRay.globalOrigin, bodyPointVelocity)
        val relX = bodyPointVelocity.x - averageSurfaceVelocity.x
        val relY = bodyPointVelocity.y - averageSurfaceVelocity.y
        val relZ = bodyPointVelocity.z - averageSurfaceVelocity.z
        val baseMatrix = track.body.baseMatrix
        return relX * baseMatrix.m01 + relY * baseMatrix.m11 + relZ * baseMatrix.m21
    }

    private fun getBodyPointVelocity(body: Body, globalPoint: Vector3, result: Vector3) {
        val bodyState = body.state
        val bodyPosition = bodyState.position
        val rx = globalPoint.x - bodyPosition.x
        val ry = globalPoint.y - bodyPosition.y
        val rz = globalPoint.z - bodyPosition.z
        val av = bodyState.angularVelocity
        // The cross product of angular velocity with the offset from the body's centre gives the
        // rotational part; the linear velocity is added after it.
        result.x = av.y * rz - av.z * ry
        result.y = av.z * rx - av.x * rz
        result.z = av.x * ry - av.y * rx
        val bodyVel = bodyState.velocity
        result.x += bodyVel.x
        result.y += bodyVel.y
        result.z += bodyVel.z
    }

    private fun requiresSynchronizedAnimation(animSpeedMultiplier: Float, trackSpeed: Float): Boolean {
        val absTrackSpeed = Math.abs(trackSpeed)
        // Synchronized when the measured speed exceeds 80, when there is no input, or when the
        // track moves against the input. For example, speed 50 with multiplier 1 is not
        // synchronized, so it eases toward 100.
        return absTrackSpeed > MIN_TRACK_SPEED * 0.8f || animSpeedMultiplier == 0.0f
                || sign(trackSpeed, 1f) * Math.signum(animSpeedMultiplier) == -1f
    }

    private fun getAnimationSpeedMultiplier(turnMultiplier: Float): Float {
        // With turn input only, the result is 0.5 × turnMultiplier × turnLeft: turnLeft 1 gives
        // -0.5 for the left track and 0.5 for the right. With forward 1 and turnLeft 1, the left
        // track gets (3-1)/4 = 0.5 and the right gets (3+1)/4 = 1.
        var animSpeedMultiplier = chassis.normalizedControlState.forward
        val turnLeft = chassis.normalizedControlState.turnLeft
        if (animSpeedMultiplier == 0.0f) {
            animSpeedMultiplier = 0.5f * (turnMultiplier * turnLeft)
        } else if (turnLeft != 0.0f) {
            val t = (3 + turnMultiplier * turnLeft) / 4.0f
            animSpeedMultiplier *= t
        }
        return animSpeedMultiplier
    }

    private fun animateTrackWithoutContacts(track: TrackStruct, dt: Float) {
        val animationSpeedMultiplier = getAnimationSpeedMultiplier(track.turnMultiplier)
        // In the air, the target is the smoothed maximum speed scaled by the control multiplier.
        track.setAnimationSpeed(maxSpeedSmoother.smoother.targetValue * animationSpeedMultiplier, tankAcceleration * dt)
    }

    private fun setVisualState(hullMaterial: Material, chassisMaterials: TrackedChassisSkinMaterials) {
        for (wheel in skin.wheelsL) {
            // Falls back to the hull material when the set has no wheel material.
            wheel.mesh.setMaterial(chassisMaterials.wheelMaterial ?: hullMaterial)
        }
        for (wheel in skin.wheelsR) {
            wheel.mesh.setMaterial(chassisMaterials.wheelMaterial ?: hullMaterial)
        }
        skin.trackL.setMaterial(chassisMaterials.leftTrackMaterial)
        skin.trackR.setMaterial(chassisMaterials.rightTrackMaterial)
    }

    /**
     * Keeps each track's animation speed between ticks so easing can continue from the previous
     * value.
     */
    private class TrackStruct(val track: Track, val turnMultiplier: Float) {
        var animationSpeed: Float = 0.toFloat()

        fun setAnimationSpeed(targetValue: Float, delta: Float) {
            animationSpeed = moveValueTowards(animationSpeed, targetValue, delta)
        }
    }

    companion object {
        private const val MIN_TRACK_SPEED = 100f
        private val bodyPointVelocity = Vector3()
    }
}
