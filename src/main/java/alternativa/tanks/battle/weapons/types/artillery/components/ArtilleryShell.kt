/*
 * Moves an artillery shell along a ballistic arc for the raycast shell system. getExpectedState
 * predicts the next position and direction from the stored position, velocity and gravity.
 * setActualState stores the position that was accepted. The launch speed from InitShellMessage is
 * applied only on the first setActualState, by scaling the given direction. A hit forwards the
 * carried hit message and marks the shell destroyed.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellMovement
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.ShellStateUpdateMessage
import alternativa.tanks.entity.EntityComponent
import kotlin.math.sqrt

class ArtilleryShell : EntityComponent(),
    RaycastShellMovement {
    private var gravity = 0f
    private var initialSpeed = 0f
    /**
     * Current position and velocity are updated in place by the two state methods.
     */
    val position: Vector3 = Vector3()
    private var minZ: Float = 0f
    val velocity: Vector3 = Vector3()


    fun init(gravity: Float) {
        this.gravity = gravity
    }

    override fun initComponent() {
        entity.on(AddToBattleMessage::class, 0, false) {
            // The cutoff lies 10 units below the map's lowest bound, and the shell is given up
            // once it falls beneath it.
            minZ = world.mapParams.bounds.minZ - 10
        }
        entity.on(InitShellMessage::class, 0, false) {
            initialSpeed = it.speed
        }
        entity.on(RaycastShellHitMessage::class, 0, false, ::onHit)
    }


    private fun onHit(m: RaycastShellHitMessage) {
        entity.send(m.hitMessage)
        m.shellDestroyed = true
    }

    /**
     * Returns -1 once the shell has fallen below the map bounds,
     * otherwise the distance from the current to the next position.
     */
    override fun getExpectedState(dt: Float, nextPosition: Vector3, nextDirection: Vector3): Float {
        if (position.z < minZ) {
            return -1f
        }
        // nextPosition is reused as the output, so the caller's vector is overwritten.
        val position: Vector3 = nextPosition.init(this.position)

        position.x += velocity.x * dt
        position.y += velocity.y * dt
        position.z += velocity.z * dt

        // The gravity offset is added along Z_AXIS; for example, dt 0.1 and gravity -1000 give a
        // fall of -5 here and a speed gain of -100 below.
        val fall = 0.5f * dt * dt * gravity
        position.x += Vector3.Z_AXIS.x * fall
        position.y += Vector3.Z_AXIS.y * fall
        position.z += Vector3.Z_AXIS.z * fall

        // The stored velocity is advanced during this prediction, before setActualState, so each
        // call adds one step of gravity.
        val velocity: Vector3 = this.velocity

        val speedGain = dt * gravity
        velocity.x += Vector3.Z_AXIS.x * speedGain
        velocity.y += Vector3.Z_AXIS.y * speedGain
        velocity.z += Vector3.Z_AXIS.z * speedGain

        nextDirection.init(velocity)
        with(nextDirection) {
            val len = x * x + y * y + z * z
            // A zero velocity has no direction, so it falls back to the unit X vector.
            if (len == 0f) {
                x = 1f
            } else {
                val len = 1f / sqrt(len)
                x *= len
                y *= len
                z *= len
            }
        }
        // The result is the length of this step, from the stored position to the predicted one.
        return nextPosition.distance(this.position)
    }

    override fun setActualState(position: Vector3, direction: Vector3, trajectoryLength: Float) {
        this.position.init(position)
        // initialSpeed is cleared after its first use, so later calls keep the velocity built up
        // by getExpectedState.
        if (initialSpeed > 0) {
            velocity.init(direction).scale(initialSpeed)
            initialSpeed = 0f
        }
        entity.send(ShellStateUpdateMessage)
    }
}
