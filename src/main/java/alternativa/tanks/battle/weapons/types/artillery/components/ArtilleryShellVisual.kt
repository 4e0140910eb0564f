/*
 * Draws an artillery shell by keeping a mesh in step with a RaycastShell component on the same
 * entity. init must run first, since it creates the mesh. The battle add and remove messages then
 * put the mesh and this tick function into the world and take them out. Each tick after physics
 * copies the shell's interpolated position to the mesh and turns the shell's flight direction into
 * Euler angles for the mesh's rotation.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.entity.EntityComponent
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.acos
import kotlin.math.sqrt

class ArtilleryShellVisual : EntityComponent(), TickFunction {

    /**
     * Scratch objects shared by every instance, and each getEulerAngles call overwrites them
     * before reading them.
     */
    companion object {
        @JvmField
        val axis = Vector3()
        @JvmField
        val eulerAngles = Vector3()
        @JvmField
        val matrix = Matrix3()
    }

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    lateinit var mesh: Mesh
    lateinit var raycastShell: RaycastShell

    fun init(referenceShellMesh: Mesh, shellMaterial: SingleTextureMaterial) {
        mesh = referenceShellMesh.clone() as Mesh
        mesh.setMaterial(shellMaterial)
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)

        entity.on(AddToBattleMessage::class, 0, false) {
            world.addObject(mesh)
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeObject(mesh)
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        mesh.setPosition(raycastShell.interpolatedPosition)
        getEulerAngles(eulerAngles)
        mesh.setRotation(eulerAngles)
    }

    private fun getEulerAngles(result: Vector3) {
        // Rotation that turns the Y axis onto the flight direction
        val yAxis = Vector3.Y_AXIS
        val flightDirection = raycastShell.flightDirection
        // The axis is Y cross direction. For direction (1,0,0) it gives (0,0,-1), with angle
        // acos(0) = π/2.
        axis.x = yAxis.y * flightDirection.z - yAxis.z * flightDirection.y
        axis.y = yAxis.z * flightDirection.x - yAxis.x * flightDirection.z
        axis.z = yAxis.x * flightDirection.y - yAxis.y * flightDirection.x
        // Clamping stops rounding past ±1 from making acos return NaN.
        val angle = acos(
            (yAxis.x * flightDirection.x + yAxis.y * flightDirection.y + yAxis.z * flightDirection.z)
                .coerceIn(-1f, 1f)
        )
        if (angle > 0.001f) {
            val lengthSquared = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            // A zero axis with a nonzero angle occurs for a direction such as (0,-1,0), where the
            // angle is π. Any perpendicular axis works there, so X gives a half turn.
            if (lengthSquared == 0f) {
                axis.x = 1f
            } else {
                val inverseLength = 1f / sqrt(lengthSquared)
                axis.x *= inverseLength
                axis.y *= inverseLength
                axis.z *= inverseLength
            }
            matrix.init(axis, angle)
            matrix.getEulerAngles(result)
        } else {
            // Directions within 0.001 rad of Y need no rotation, so the result is reset.
            result.init()
        }
    }
}
