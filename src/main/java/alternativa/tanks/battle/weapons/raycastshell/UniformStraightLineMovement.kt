/*
 * Moves a shell at constant speed along a fixed direction until it reaches a distance limit.
 * InitShellMessage sets the speed and the limit. getExpectedState proposes the next step without
 * changing state, and setActualState then records where the shell really is and how far it has
 * gone.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.entity.EntityComponent

class UniformStraightLineMovement : EntityComponent(), RaycastShellMovement {

    private val position = Vector3()
    private val direction = Vector3()

    private var maxDistance = 0F
    private var speed = 0F
    private var distance = 0F

    override fun initComponent() {
        entity.on(InitShellMessage::class, 0, false) {
            maxDistance = it.maxDistance
            speed = it.speed
        }
    }

    override fun getExpectedState(dt: Float, nextPosition: Vector3, nextDirection: Vector3): Float {
        val maxRayDistance = maxDistance - distance
        // Less than one unit left ends the flight, signalled by -1.
        if (maxRayDistance < 1) return -1F

        // Example: limit 100, travelled 95, speed 200 and dt 0.05 give a step of 10, capped to 5.
        val length = (speed * dt).coerceAtMost(maxRayDistance)
        val vector = nextPosition.init(position)
        vector.x = vector.x + direction.x * length
        vector.y = vector.y + direction.y * length
        vector.z = vector.z + direction.z * length
        nextDirection.init(direction)
        return length
    }

    override fun setActualState(position: Vector3, direction: Vector3, trajectoryLength: Float) {
        this.position.init(position)
        this.direction.init(direction)
        distance = trajectoryLength
    }

}
