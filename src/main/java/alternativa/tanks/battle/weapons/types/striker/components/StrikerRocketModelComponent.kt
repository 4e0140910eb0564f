/*
 * Keeps a ShellStates history of a Striker rocket's flight and passes it to the weapon's
 * ShellWeaponCommunication when the rocket hits a tank, hits static geometry or self-destructs.
 * init must run first, since it creates the ShellStates that every handler uses; the shell and
 * rocket components are fetched in initComponent. Each state-update message and each hit refreshes
 * the history, and the first refresh after joining a battle starts a new one. A new state is saved
 * only when the rocket has moved further than expected since the last saved state. Self-destruct
 * reports without refreshing.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.battle.weapons.raycastshell.messages.SelfDestructMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.ShellStateUpdateMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunication
import kotlin.math.acos
import kotlin.math.sin

/**
 * Tracks the rocket's shell states and reports its hits and self-destruction to the weapon.
 */
class StrikerRocketModelComponent : EntityComponent() {
    lateinit var raycastShell: RaycastShell

    lateinit var weaponObject: IGameObject

    lateinit var strikerRocket: StrikerRocket

    /**
     * While true, the next refresh calls start instead of updateState. It is set again on each
     * AddToBattleMessage.
     */
    var firstUpdate = true

    lateinit var shellStates: ShellStates

    fun init(weaponObject: IGameObject) {
        this.weaponObject = weaponObject
        shellStates = ShellStates(world.collisionDetector)
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        strikerRocket = entity.getComponent(StrikerRocket::class)
        entity.on(AddToBattleMessage::class, 10, false) { firstUpdate = true }
        entity.on(ShellStateUpdateMessage::class, 0, false) { updateState() }
        entity.on(TankHitMessage::class, 0, false, this::tankHit)
        entity.on(StaticHitMessage::class, 0, false, this::staticHit)
        entity.on(SelfDestructMessage::class, 0, false) { selfDestruct() }
    }

    private fun tankHit(message: TankHitMessage) {
        // The state is refreshed before reporting, so tryToHit sees the position at the moment of
        // the hit.
        updateState()
        val communication: ShellWeaponCommunication = weaponObject.adapt(ShellWeaponCommunication::class)
        communication.tryToHit(world.physicsTime, raycastShell.shellId, shellStates, message.targetEntity)
    }

    private fun staticHit(message: StaticHitMessage) {
        updateState()
        val communication: ShellWeaponCommunication = weaponObject.adapt(ShellWeaponCommunication::class)
        communication.tryToHit(world.physicsTime, raycastShell.shellId, shellStates)
    }

    private fun selfDestruct() {
        val communication: ShellWeaponCommunication = weaponObject.adapt(ShellWeaponCommunication::class)
        communication.tryToHit(world.physicsTime, raycastShell.shellId, shellStates)
    }

    /**
     * saveLastKnownState runs before updateState, so any saving happens before the new position is
     * written.
     */
    private fun updateState() {
        if (firstUpdate) {
            firstUpdate = false
            shellStates.start(world.physicsTime, raycastShell.currPosition, raycastShell.flightDirection)
        } else {
            if (isSignificantDistanceChange()) {
                shellStates.saveLastKnownState()
            }
            shellStates.updateState(world.physicsTime, raycastShell.currPosition, raycastShell.flightDirection)
        }
    }

    private fun isSignificantDistanceChange(): Boolean {
        val lastSavedDirection: Vector3 = shellStates.lastSavedState.direction
        val lastSavedPosition: Vector3 = shellStates.lastSavedState.position
        val rocketTimeSinceStart = shellStates.lastSavedState.clientTime / 1000f
        val rocketTimeSinceLaunch = shellStates.getTimeSinceLastSavedState(world.physicsTime) / 1000f

        val currentDirection: alternativa.math.Vector3 = raycastShell.flightDirection
        // This dot product of the saved and current directions is the cosine of the turn between
        // them, assuming both are unit vectors.
        val cos = lastSavedDirection.x * currentDirection.x +
                lastSavedDirection.y * currentDirection.y +
                lastSavedDirection.z * currentDirection.z
        var distance: Float = lastSavedPosition.distance(raycastShell.currPosition) // assume linear motion
        // Below 0.999 (a turn of about 2.6 degrees), the straight chord is stretched into arc
        // length. Smaller turns keep the chord, which avoids dividing by a sine near zero.
        if (cos < 0.999f) {
            val angle = acos(cos.toDouble()).toFloat() / 2
            // The arc factor is half the turn angle divided by its sine. A 60° turn gives angle
            // 0.5236 and sine 0.5, so a 10 unit chord becomes about 10.47.
            distance = distance * angle / sin(angle) // consider arc motion
        }
        // The times above are the raw values divided by 1000. A state is saved only when the
        // distance exceeds getDistance's result by more than POSITION_ACCURACY.
        return distance > strikerRocket.getDistance(rocketTimeSinceStart, rocketTimeSinceLaunch) + POSITION_ACCURACY
    }

    companion object {
        /**
         * This is the tolerance added to the expected distance before a move counts as
         * significant.
         */
        const val POSITION_ACCURACY = 0.1
    }
}
