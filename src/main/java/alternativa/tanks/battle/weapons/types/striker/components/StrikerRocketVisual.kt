/*
 * Draws a rocket mesh that tracks a RaycastShell. init clones a reference mesh and sets its
 * material. On battle add and remove messages, both the mesh and this tick function are added to
 * or removed from the world together. On each tick after physics, the mesh is turned so its Y axis
 * points along the shell's flight direction and is moved to the shell's interpolated position.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.entity.EntityComponent
import kotlin.math.acos
import kotlin.math.sqrt

class StrikerRocketVisual : EntityComponent(), TickFunction {

    /**
     * Scratch objects shared by every instance and overwritten on each tick, so no value carries
     * over between calls.
     */
    companion object {
        val axis = Vector3()
        val eulerAngles = Vector3()

        val matrix = Matrix3()
    }

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    lateinit var mesh: Mesh
    lateinit var raycastShell: RaycastShell

    fun init(referenceRocketMesh: Mesh, rocketMaterial: Material) {
        // Cloned so the per-tick position and rotation apply to this rocket's own object rather
        // than to the reference.
        mesh = referenceRocketMesh.clone() as Mesh
        mesh.setMaterial(rocketMaterial)
    }

    override fun initComponent() {
        raycastShell = entity.getComponent()
        entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            removeFromBattle()
        }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addObject(mesh)
        world.addTickFunction(this)
    }

    private fun removeFromBattle() {
        world.removeObject(mesh)
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Rotation axis that turns the mesh's Y axis onto the flight direction
        val yAxis = Vector3.Y_AXIS
        val flightDirection = raycastShell.flightDirection
        // Cross product Y × direction. For direction (1,0,0) this gives (0·0−0·0, 0·1−0·0,
        // 0·0−1·1) = (0,0,−1).
        axis.x = yAxis.y * flightDirection.z - yAxis.z * flightDirection.y
        axis.y = yAxis.z * flightDirection.x - yAxis.x * flightDirection.z
        axis.z = yAxis.x * flightDirection.y - yAxis.y * flightDirection.x
        val direction = raycastShell.flightDirection
        // The dot product is clamped so rounding past ±1 cannot make acos return NaN. For
        // direction (1,0,0) the dot product is 0, so the angle is π/2.
        val angle = acos(
            (Vector3.Y_AXIS.x * direction.x + Vector3.Y_AXIS.y * direction.y + Vector3.Y_AXIS.z * direction.z)
                .coerceIn(-1f, 1f)
        )
        // Directions within about 0.001 rad of Y are treated as aligned, and the rotation is reset
        // to zero.
        if (angle > 0.001) {
            val lengthSqr = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            // A zero-length axis with a nonzero angle means the direction is opposite Y, so any
            // perpendicular axis works. Y and Z are already zero here, giving the axis (1,0,0).
            if (lengthSqr == 0f) {
                axis.x = 1f
            } else {
                val invLength = 1f / sqrt(lengthSqr)
                axis.x = axis.x * invLength
                axis.y = axis.y * invLength
                axis.z = axis.z * invLength
            }
            // The axis-angle rotation is turned into a matrix, then into Euler angles, because
            // setRotation takes those.
            matrix.init(axis, angle)
            matrix.getEulerAngles(eulerAngles)
        } else {
            eulerAngles.init()
        }
        mesh.setRotation(eulerAngles)
        mesh.setPosition(raycastShell.interpolatedPosition)
    }
}
