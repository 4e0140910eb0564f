/*
 * Rotates a mesh about a fixed axis on each effects tick, easing its speed toward the maximum
 * while enabled and toward zero after stop. The rotation builds up in a quaternion seeded from the
 * mesh's Euler angles and is written back on every tick. Ticking turns itself off at zero speed
 * until start is called again.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.math.moveValueTowards
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import kotlin.math.sqrt

class AnimatedSpinner(
    private val mesh: Mesh,
    private val config: Config) : TickFunction, AnimationController {
    /**
     * Chooses the target speed in tick. Stop clears only this flag, so ticking continues while the
     * spinner coasts down.
     */
    private var isEnabled = false
    override var tickEnabled = false
        private set
    private var turnSpeed = 0f

    override val tickGroup: TickGroup = TickGroup.EFFECTS
    override val tickFunction: TickFunction = this

    private val worldAxis = Vector3()
    private val quaternion = Quaternion()
    private val rotation = Vector3()

    init {
        // The axis and quaternion are set up once here, and tick keeps updating them without
        // reading the mesh again.
        mesh.getGlobalVector(config.axis, worldAxis)
        quaternion.fromEulerAngles(mesh.rotationX, mesh.rotationY, mesh.rotationZ)
        setTurnSpeed(config.initTurnSpeed)
        if (turnSpeed > 0.0f) {
            start()
        }
    }

    private fun setTurnSpeed(value: Float) {
        // Clamps to 0..maxTurnSpeed, so an initTurnSpeed of 5 with a maxTurnSpeed of 3 gives 3.
        turnSpeed = value.coerceIn(0f, config.maxTurnSpeed)
    }

    override fun start() {
        isEnabled = true
        tickEnabled = true
    }

    override fun stop() {
        isEnabled = false
    }

    override fun tick(time: Int, deltaMillis: Int) {
        setTurnSpeed(if (isEnabled) {
            // The step scales with frame time: an acceleration of 2 over 500 ms changes the speed
            // by 1.
            moveValueTowards(turnSpeed,
                config.maxTurnSpeed, config.acceleration * deltaMillis / 1000f)
        } else {
            moveValueTowards(turnSpeed, 0f, config.deceleration * deltaMillis / 1000f)
        })
        quaternion.rotate(worldAxis, turnSpeed)
        quaternion.getEulerAngles(rotation)
        mesh.setRotation(rotation)

        // This also ends ticking while enabled if maxTurnSpeed is 0.
        if (turnSpeed <= 0.0f) {
            tickEnabled = false
        }
    }

    data class Config(
        val axis: Vector3,
        val maxTurnSpeed: Float,
        val initTurnSpeed: Float,
        val acceleration: Float,
        val deceleration: Float
    )

    companion object {
        fun getAxisFromSpinnerMesh(mesh: Mesh): Vector3 {
            // Пропеллер имеет одну повернутую плоскость; ось вращения — нормаль к ней по первым трём вершинам
            // (на вершину приходится 8 чисел, первые 3 из них — координаты).
            val vertices = mesh.geometry!!.vertices
            var i = 0
            val face = generateSequence {
                // Reads three coordinates and then skips five, so i starts points at 0, 8 and 16
                // and stops at 24, giving three points.
                if (i < 24) Vector3(vertices[i++], vertices[i++], vertices[i++]).apply { i += 5 } else null
            }.toList()
            val axis = face[1].clone().subtract(face[0]).cross(face[2].clone().subtract(face[0]))
            val lengthSquared = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            // A degenerate triangle gives a zero cross product, and setting x makes the axis (1,
            // 0, 0).
            if (lengthSquared == 0f) {
                axis.x = 1f
            } else {
                val invLength = 1 / sqrt(lengthSquared)
                axis.x = axis.x * invLength
                axis.y = axis.y * invLength
                axis.z = axis.z * invLength
            }
            return axis
        }
    }
}
