/*
 * Records the flight path of a remotely tracked striker rocket and reports its hits to the server.
 * Shell state update messages pass the current position and direction to ShellStates. ShellStates
 * keeps a control point whenever the rocket has moved farther than the rocket's distance formula
 * allows. Tank and static hit messages send the elapsed time, shell id and those states through
 * the server interface.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.ShellStateUpdateMessage
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocket
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.remoteupdating.RemoteShellHitServerInterface
import kotlin.math.acos
import kotlin.math.sin

class RemoteStrikerRocketComponent : EntityComponent() {
    lateinit var raycastShell: RaycastShell

    lateinit var strikerRocket: StrikerRocket

    lateinit var remoteShellHitServerInterface: RemoteShellHitServerInterface

    lateinit var shellStates: ShellStates

    /**
     * Physics time at InitShellMessage. Hit times are measured from this value, not from the start
     * time that ShellStates keeps.
     */
    var startTime: Int = 0

    /**
     * While true, the next update restarts the recorded trajectory instead of extending it.
     * Re-entering the battle sets it again.
     */
    var firstUpdate = true

    /**
     * Must run before any hit or state update message, because those handlers use shellStates and
     * the server interface.
     */
    fun init(remoteShellHitServerInterface : RemoteShellHitServerInterface) {
        this.remoteShellHitServerInterface = remoteShellHitServerInterface
        shellStates = ShellStates(world.collisionDetector)
    }

    override fun initComponent() {
        raycastShell = getComponent<RaycastShell>()
        strikerRocket = getComponent<StrikerRocket>()
        entity.on<TankHitMessage>(0) {
            // TODO: Позволить указывать только один обработчик сообщений для каждой комбинации компонентов.
            tankHit(it)
        }
        entity.on<StaticHitMessage>(0) {
            staticHit(it)
        }
        entity.on<AddToBattleMessage>(10) {
            firstUpdate = true
        }
        entity.on<ShellStateUpdateMessage>(0) {
            updateState()
        }
        entity.on<InitShellMessage>(0) { startTime = world.physicsTime }
    }

    private fun tankHit(m: TankHitMessage) {
        // Records the current position first so the reported states reach the point of the tank
        // hit.
        updateState()
        val hitTime = world.physicsTime - startTime
        remoteShellHitServerInterface.trajectoryHit(hitTime, raycastShell.shellId, shellStates, m.targetEntity)
    }

    private fun staticHit(m: StaticHitMessage) {
        val hitTime = world.physicsTime - startTime
        remoteShellHitServerInterface.trajectoryHit(hitTime, raycastShell.shellId, shellStates)
    }

    private fun updateState() {
        if (firstUpdate) {
            firstUpdate = false
            shellStates.start(world.physicsTime, raycastShell.currPosition, raycastShell.direction)
        } else {
            // If the path strayed too far, the previous known state is kept as a control point
            // before being overwritten.
            if (isSignificantDistanceChange()) shellStates.saveLastKnownState()
            shellStates.updateState(world.physicsTime, raycastShell.currPosition, raycastShell.direction)
        }
    }

    private fun isSignificantDistanceChange(): Boolean {
        val oldDirection = shellStates.lastSavedState.direction
        val oldPosition = shellStates.lastSavedState.position
        val oldStateTime = shellStates.lastSavedState.clientTime / 1000f
        val timeSinceOldUpdate = shellStates.getTimeSinceLastSavedState(world.physicsTime) / 1000f
        val currentDirection = raycastShell.direction
        val angleWithOldDirectionCos = oldDirection.x * currentDirection.x + oldDirection.y * currentDirection.y +
                oldDirection.z * currentDirection.z
        var distance = oldPosition.distance(raycastShell.currPosition)
        // Below this cosine the chord understates the travelled path. Near-straight headings keep
        // the chord and avoid dividing by a sine near zero.
        if (angleWithOldDirectionCos < 0.999f) {
            // Half the turn angle: at cosine 0 it is about 0.785 and its sine is 0.707, so a chord
            // of 10 becomes an arc of about 11.1.
            val angle = acos(angleWithOldDirectionCos) / 2f
            val chordLength = distance
            distance = angle * chordLength / sin(angle) /* переводим длину хорды в длину дуги */
        }
        // Times are passed in seconds. The margin keeps small differences from adding control
        // points.
        return distance > strikerRocket.getDistance(oldStateTime, timeSinceOldUpdate) + POSITION_ACCURACY
    }

    companion object {
        const val POSITION_ACCURACY = 0.1
    }
}
