/*
 * Turns BotPath's current nav point into tracked-chassis commands. Each drive call fetches the nav
 * point, rotates it into the tank's own frame, writes the move and turn values into one reused
 * command message and sends it to this entity. On AddToBattleMessage a path to the tank's own
 * position is computed so a path exists before driving starts. savePosition followed later by
 * isNotMoving works as a stuck check.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.physics.Body
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.chassis.message.TrackedChassisCommandMessage
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisControlState
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.sign

class BotMovementController : EntityComponent() {

    companion object {
        const val MAX_DISTANCE_ERROR = 100f
        /**
         * Angles beyond ±90° saturate to the full turn rate.
         */
        const val MAX_TURN_ANGLE: Float = (PI / 2).toFloat()
        /**
         * Five-degree dead zone inside which no turn is commanded.
         */
        val MAX_ANGLE_ERROR: Float = (PI / 180 * 5).toFloat()

        private fun getMoveControl(currentNavPoint: Vector3): Int {
            // Local y is forward: the tank drives forward only while the point is more than 100
            // units ahead, and never reverses here.
            return if (currentNavPoint.y > 100) 1 else 0
        }

        private fun getTurnControl(currentNavPoint: Vector3): Int {
            val directionAngle = BattleUtils.getDirectionAngle(currentNavPoint)
            if (abs(directionAngle) < MAX_ANGLE_ERROR) return 0
            // Scales the angle from ±90° to ±1, times 7, rounds the magnitude up and keeps the
            // sign: 45° gives 3.5, so 4.
            return ceil(abs(7f * mapValue(directionAngle, -MAX_TURN_ANGLE, MAX_TURN_ANGLE, -1f, 1f)))
                .toInt() * sign(
                mapValue(
                    directionAngle, -MAX_TURN_ANGLE, MAX_TURN_ANGLE, -1f, 1f
                )
            ).toInt()
        }
    }

    private val savedPosition = Vector3()
    private val currentNavPoint = Vector3()
    private lateinit var botPath: BotPath
    private lateinit var body: Body
    /**
     * Reused for every command, so isTurning reflects the last state sent.
     */
    private val controlMessage = TrackedChassisCommandMessage(TrackedChassisControlState())
    private val tankPosition: Vector3 get() = body.state.position

    override fun initComponent() {
        botPath = entity.getComponent()
        body = entity.getComponent<TankPhysicsComponent>().body
        entity.on(AddToBattleMessage::class) { botPath.calculatePath(tankPosition) }
    }

    fun moveToNavPoint() {
        botPath.getCurrentNavPoint(currentNavPoint)
        // After this call y is the distance ahead of the tank and x the sideways offset.
        transformWorldPointToTankSpace(currentNavPoint)
        controlMessage.state.run {
            moveForward = getMoveControl(currentNavPoint)
            turnLeftSpeed = getTurnControl(currentNavPoint)
        }
        controlMessage.send(entity)
    }

    private fun transformWorldPointToTankSpace(point: Vector3) {
        point.subtract(tankPosition)
        // The transposed base matrix undoes the body's rotation, leaving the point in tank-local
        // axes.
        point.transformTransposed(body.baseMatrix)
    }

    fun driveBack() {
        botPath.getCurrentNavPoint(currentNavPoint)
        transformWorldPointToTankSpace(currentNavPoint)
        controlMessage.state.run {
            // Reverses while still steering toward the nav point.
            moveForward = -1
            turnLeftSpeed = getTurnControl(currentNavPoint)
        }
        controlMessage.send(entity)
    }

    fun stopMovement() {
        controlMessage.state.run {
            turnLeftSpeed = 0
            moveForward = 0
        }
        controlMessage.send(entity)
    }

    fun isTurning(): Boolean {
        // Reports the last command sent, not whether the body is actually rotating.
        return controlMessage.state.turnLeftSpeed != 0
    }

    fun savePosition() {
        savedPosition.init(tankPosition)
    }

    /**
     * Counts as stuck when the tank has moved under 500 units since savePosition, for example 300.
     */
    fun isNotMoving() = savedPosition.distance(tankPosition) < 500.0
}
