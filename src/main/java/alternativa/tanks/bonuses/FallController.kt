/*
 * Moves a parachuted bonus straight down at a constant speed from a fixed x,y, turning it slowly
 * about z and swaying it about x, until it reaches a minimum height. Each physics step copies the
 * previous state, advances the new one and moves the bonus trigger. interpolatePhysicsState blends
 * the two states for the frame and caches the tilted down axis, which render then uses to place
 * the parachute, the mesh and the cords. init must be called before the first step.
 */
package alternativa.tanks.bonuses

import alternativa.math.Matrix3
import alternativa.math.Vector3
import kotlin.math.sin

class FallController(private val battleBonus: BattleBonus) : BonusController {

    companion object {
        private const val ANGLE_X_FREQ = 1f
        private const val MAX_ANGLE_X = 0.1f
        /**
         * Scratch objects shared by every instance and used only inside updateTrigger. Their
         * contents are not kept between calls.
         */
        private val m = Matrix3()
        private val v = Vector3()
    }

    private var x = 0f
    private var y = 0f

    private var fallSpeed = 0f
    private var minPivotZ = 0f

    private var t0 = 0f
    private var time = 0f

    private val oldState = BattleBonusState()
    private val newState = BattleBonusState()
    private val interpolatedState = BattleBonusState()
    private val interpolatedMatrix = Matrix3()
    private val interpolatedVector = Vector3()

    fun init(spawnPosition: Vector3, fallSpeed: Float, minPivotZ: Float, t0: Float, startTime: Float, startingAngleZ: Float) {
        x = spawnPosition.x
        y = spawnPosition.y

        // The start height is 700 above the spawn point, minus the distance already fallen. For
        // example, z 1000, speed 200 and startTime 2 give 1300. angleZ is advanced at the same 0.1
        // rate used per step.
        newState.pivotZ = spawnPosition.z + 700 - fallSpeed * startTime
        newState.angleZ = startingAngleZ + 0.1f * startTime

        this.fallSpeed = fallSpeed
        this.minPivotZ = minPivotZ

        this.t0 = t0
        this.time = startTime
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        // The previous step is saved before advancing, so interpolation has both ends.
        oldState.copy(newState)

        time += dt

        newState.pivotZ -= fallSpeed * dt
        // Sway has an amplitude of 0.1 rad. t0 shifts its phase.
        newState.angleX = MAX_ANGLE_X * sin(ANGLE_X_FREQ * (t0 + time))
        newState.angleZ += dt * 0.1f

        // On landing the height is clamped and the sway is cleared. Interpolating at 1 makes the
        // rendered pose match the final state before the bonus is told it touched the ground.
        if (newState.pivotZ <= minPivotZ) {
            newState.pivotZ = minPivotZ
            newState.angleX = 0f

            interpolatePhysicsState(1f)
            render()

            battleBonus.onTouchGround()
        }

        updateTrigger()
    }

    private fun updateTrigger() {
        m.init(newState.angleX, 0f, newState.angleZ)
        // Поворачиваем направление вниз матрицей ориентации
        val down = Vector3.DOWN
        // Rotates DOWN by the current tilt. Scaled by 700, this puts the trigger where render
        // places the bonus mesh.
        v.x = m.m00 * down.x + m.m01 * down.y + m.m02 * down.z
        v.y = m.m10 * down.x + m.m11 * down.y + m.m12 * down.z
        v.z = m.m20 * down.x + m.m21 * down.y + m.m22 * down.z
        v.scale(700f)

        val trigger = battleBonus.trigger
        trigger.setTransform(
                v.x + x,
                v.y + y,
                v.z + newState.pivotZ,
                newState.angleX, 0f, newState.angleZ
        )
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        interpolatedState.interpolate(oldState, newState, interpolationCoeff)
        interpolatedMatrix.init(interpolatedState.angleX, 0f, interpolatedState.angleZ)
        val down = Vector3.DOWN
        interpolatedVector.x = interpolatedMatrix.m00 * down.x + interpolatedMatrix.m01 * down.y + interpolatedMatrix.m02 * down.z
        interpolatedVector.y = interpolatedMatrix.m10 * down.x + interpolatedMatrix.m11 * down.y + interpolatedMatrix.m12 * down.z
        interpolatedVector.z = interpolatedMatrix.m20 * down.x + interpolatedMatrix.m21 * down.y + interpolatedMatrix.m22 * down.z
    }

    override fun render() {
        // Offsets run along the tilted down axis: -85 and -75 put the parachute and cords above
        // the pivot, and 700 puts the mesh below it. interpolatePhysicsState must run first to
        // fill the vector.
        setObjectTransform(battleBonus.parachute, -85f, interpolatedVector)
        setObjectTransform(battleBonus.bonusMesh, 700f, interpolatedVector)
        setObjectTransform(battleBonus.cords, -75f, interpolatedVector)
    }

    private fun setObjectTransform(bonusObject3D: BonusObject3D<*>, objectOffset: Float, offsetVector: Vector3) {
        bonusObject3D.setRotation(interpolatedState.angleX, 0f, interpolatedState.angleZ)
        bonusObject3D.setPosition(
                x + objectOffset * offsetVector.x,
                y + objectOffset * offsetVector.y,
                interpolatedState.pivotZ + objectOffset * offsetVector.z
        )
    }

    override fun start() {}
}
