/*
 * Drives the on-screen rocket that follows a raycast shell. When the entity joins the battle, it
 * adds its mesh and tick function to the world and draws random wobble frequencies, signs and
 * phase offsets. Each tick after physics, it places the mesh at the shell's interpolated position
 * plus a sideways wobble, tilted to match. The wobble amplitude shrinks from the boost offset to
 * the cruise offset, and the offset and tilt fade in over the first third of the secondary boost
 * phase. The resulting position and forward direction are exposed through RocketVisualState.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.bezier
import alternativa.math.frandom
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.types.striker.components.RocketVisualState
import alternativa.tanks.entity.EntityComponent
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioCC

class ScorpioRocketVisual(): EntityComponent(), RocketVisualState, TickFunction {
    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_1

    private var startTime = 0
    private var oscillationsPerSecX = 0.0f
    private var oscillationsPerSecY = 0.0f
    private var periodSignX = 1.0f
    private var periodSignY = 1.0f
    private var periodOffsetX = 0
    private var periodOffsetY = 0
    /**
     * Rewritten every tick and read by consumers of RocketVisualState.
     */
    override val position = Vector3()
    override val direction = Vector3()

    private lateinit var raycastShell: RaycastShell
    private lateinit var rocketMesh: Mesh
    private lateinit var scorpioData: ScorpioCC

    /**
     * Must be called before AddToBattleMessage arrives, since addToBattle uses both the mesh and
     * the Scorpio parameters.
     */
    fun init(referenceRocketMesh: Mesh, scorpioData: ScorpioCC) {
        // Works on a clone, so the position and rotation set each tick go to this rocket's own
        // mesh.
        this.rocketMesh = referenceRocketMesh.clone() as Mesh
        this.scorpioData = scorpioData
        rocketMesh.castShadow = true
    }

    override fun initComponent() {
        // RaycastShell must already be on the entity, because it supplies position and flight
        // direction on every tick.
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(AddToBattleMessage::class, -1) {
            addToBattle()
        }
        entity.on(RemoveFromBattleMessage::class) {
            removeFromBattle()
        }
    }

    /**
     * Each rocket draws its own frequencies within the min–max frequency factor range, a sign per
     * axis and a phase offset within ±half of rocketMaxPeriodOffsetMs, so salvo rockets do not
     * wobble in step.
     */
    private fun addToBattle() {
        world.addObject(rocketMesh)
        world.addTickFunction(this)
        startTime = world.gameTime
        oscillationsPerSecX = frandom(scorpioData.rocketMinFrequencyFactor, scorpioData.rocketMaxFrequencyFactor)
        oscillationsPerSecY = frandom(scorpioData.rocketMinFrequencyFactor, scorpioData.rocketMaxFrequencyFactor)
        periodSignX = Math.signum(frandom() - 0.5f)
        periodSignY = Math.signum(frandom() - 0.5f)
        periodOffsetX = (frandom() * scorpioData.rocketMaxPeriodOffsetMs - scorpioData.rocketMaxPeriodOffsetMs / 2).toInt()
        periodOffsetY = (frandom() * scorpioData.rocketMaxPeriodOffsetMs - scorpioData.rocketMaxPeriodOffsetMs / 2).toInt()
        // Gives RocketVisualState a valid position before the first tick runs.
        position.init(raycastShell.interpolatedPosition)
    }

    private fun removeFromBattle() {
        world.removeObject(rocketMesh)
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Time since start in milliseconds and in seconds.
        val timeMs = time - startTime
        val x = timeMs * 0.001f
        // Counts down from the phase duration and goes negative after it, which the clamp on m
        // absorbs.
        val currentTime = scorpioData.secondaryBoostPhaseDurationMs - timeMs


        // Amplitude falls linearly with time: with a 1000 ms phase and boost offset 2, at 500 ms m
        // is 500*2/1000 = 1. Once it drops below rocketCruiseOffset, the clamp holds it there.
        var m = (currentTime * scorpioData.rocketBoostOffset) / scorpioData.secondaryBoostPhaseDurationMs
        m = m.coerceAtLeast(scorpioData.rocketCruiseOffset)

        var periodX = (x + periodOffsetX) * oscillationsPerSecX
        var periodY = (x + periodOffsetY) * oscillationsPerSecY

        // offsetFun shapes the sine of the phase through bezier; the axis sign flips it and m sets
        // its size.
        val offsetX = offsetFun(periodX) * periodSignX * m
        val offsetZ = offsetFun(periodY) * periodSignY * m

        // z is scaled by sqrt( 1 - ( x / m )^2 )
        localOffset.init(offsetX, 0.0f, offsetZ * sqrt(1.0f - offsetX * offsetX / (m * m)))

        // rotationAngleFun equals atan(−sin p), so the tilt follows the same phase as the offset.
        // The X phase drives angleY with the Y sign, and the Y phase drives angleX with the X
        // sign.
        val angleY = rotationAngleFun(periodX) * periodSignY
        val angleX = rotationAngleFun(periodY) * periodSignX
        // The shared static matrix must be rebuilt from this shell's flight direction before it
        // turns the local offset into world space.
        initShellMatrix()
        globalOffset.x = globalShellMatrix.m00 * localOffset.x + globalShellMatrix.m01 * localOffset.y + globalShellMatrix.m02 * localOffset.z
        globalOffset.y = globalShellMatrix.m10 * localOffset.x + globalShellMatrix.m11 * localOffset.y + globalShellMatrix.m12 * localOffset.z
        globalOffset.z = globalShellMatrix.m20 * localOffset.x + globalShellMatrix.m21 * localOffset.y + globalShellMatrix.m22 * localOffset.z

        var k = 1.0f

        val rocketStartTimeEmergingPeriodSec = scorpioData.secondaryBoostPhaseDurationMs / 3

        // k ramps from 0 to 1 over the first third of the phase: with a 900 ms phase the period is
        // 300, and at timeMs 150 k is 1 − 150/300 = 0.5.
        if (timeMs < rocketStartTimeEmergingPeriodSec) {
            k = 1.0f - ((rocketStartTimeEmergingPeriodSec - timeMs)).toFloat() / rocketStartTimeEmergingPeriodSec
        }

        // Tilt strength is rocketRotationFactor times k, scaled by this rocket's frequency
        // relative to the maximum, so faster-wobbling rockets tilt more.
        val frequencyDelta = (scorpioData.rocketRotationFactor * k * oscillationsPerSecX) / scorpioData.rocketMaxFrequencyFactor
        localZMatrix.init(Vector3.Z_AXIS, -angleX * frequencyDelta)

        val frequencyDelta2 = (scorpioData.rocketRotationFactor * k * oscillationsPerSecY) / scorpioData.rocketMaxFrequencyFactor
        localXMatrix.init(Vector3.X_AXIS, angleY * frequencyDelta2)

        // Combines the two local tilts with the shell frame in this order, then extracts Euler
        // angles for the mesh.
        globalRocketMatrix.init(localZMatrix)
        globalRocketMatrix.append(localXMatrix)
        globalRocketMatrix.append(globalShellMatrix)
        globalRocketMatrix.getEulerAngles(eulerAngles)

        // The rocket's forward is the Y axis, so direction is the matrix applied to Y, which is
        // its middle column.
        val initialDirection = Vector3.Y_AXIS
        direction.x = globalRocketMatrix.m00 * initialDirection.x + globalRocketMatrix.m01 * initialDirection.y + globalRocketMatrix.m02 * initialDirection.z
        direction.y = globalRocketMatrix.m10 * initialDirection.x + globalRocketMatrix.m11 * initialDirection.y + globalRocketMatrix.m12 * initialDirection.z
        direction.z = globalRocketMatrix.m20 * initialDirection.x + globalRocketMatrix.m21 * initialDirection.y + globalRocketMatrix.m22 * initialDirection.z

        position.init(raycastShell.interpolatedPosition)
        // The offset is scaled by k again, so the rocket starts on the shell's path and drifts
        // outward during the fade-in.
        position.x += globalOffset.x * k
        position.y += globalOffset.y * k
        position.z += globalOffset.z * k

        rocketMesh.position.init(position)
        rocketMesh.setRotation(eulerAngles)
    }

    /**
     * Builds the shell frame with the flight direction as its Y column and two perpendicular axes
     * from cross products.
     */
    private fun initShellMatrix() {
        // X = flight direction x Z axis
        shellAxisX.init(raycastShell.flightDirection)
        shellAxisX.cross(Vector3.Z_AXIS)
        shellAxisZ.init(shellAxisX)
        // Z = X x flight direction
        shellAxisZ.cross(raycastShell.flightDirection)
        globalShellMatrix.init(shellAxisX, raycastShell.flightDirection, shellAxisZ)
    }

    /**
     * Scratch vectors and matrices shared by every instance and overwritten on each tick, so they
     * hold nothing between calls.
     */
    companion object {
        val localOffset = Vector3()
        val globalOffset = Vector3()
        val shellAxisX = Vector3()
        val shellAxisZ = Vector3()
        val eulerAngles = Vector3()
        val localXMatrix = Matrix3()
        val localZMatrix = Matrix3()
        val globalRocketMatrix = Matrix3()
        val globalShellMatrix = Matrix3()

        private fun offsetFun(x: Float): Float {
            return bezier(sin(x))
        }

        private fun rotationAngleFun(x: Float): Float {
            return atan(cos(x + (PI / 2).toFloat()))
        }

        private fun bezier(x: Float): Float {
            return bezier(x, 0.0f, 0.5f, 1.0f, 1.0f)
        }
    }
}
