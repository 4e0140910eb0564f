/*
 * Builds the list of control states for a shell's trajectory. start sets the first saved state.
 * Each updateState overwrites a pending known state. saveLastKnownState appends that pending state
 * and makes it the saved state, at most once per update. Reading controlStates flushes any pending
 * state first.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionDetector
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellState

class ShellStates(private val collisionDetector: CollisionDetector) {

    /**
     * Reference point for distance and collision checks. The start state lives only here and is
     * never appended to the list.
     */
    val lastSavedState = ShellState(0, Vector3(), Vector3())

    private val lastKnownState = ShellState(0, Vector3(), Vector3())

    private val states = ArrayList<ShellState>()

    private var startTime: Int = 0

    private var lastKnownStateAlreadySaved: Boolean = false

    val controlStates: List<ShellState>
        get() {
            saveLastKnownState()
            return states
        }

    fun start(currentTime: Int, position: Vector3, direction: Vector3) {
        states.clear()
        startTime = currentTime
        init(lastSavedState, 0, position, direction)
        lastKnownStateAlreadySaved = true
    }

    fun getTimeSinceLastSavedState(simulationStepBeginTime: Int): Int {
        // With startTime 1000, saved time 200 and step 1300, this returns 1300 + 33 - 1000 - 200 =
        // 133.
        return simulationStepBeginTime + 33 - startTime - lastSavedState.clientTime
    }

    fun updateState(simulationStepBeginTime: Int, position: Vector3, direction: Vector3, deltaTimeMS: Int = Int.MAX_VALUE) {
        val savedPosition = lastSavedState.position
        dir.x = position.x - savedPosition.x
        dir.y = position.y - savedPosition.y
        dir.z = position.z - savedPosition.z
        // Static geometry between the saved and new positions forces the previous known state to
        // be stored first.
        if (collisionDetector.raycastStatic(lastSavedState.position, dir, 1f, 16)) {
            saveLastKnownState()
        }
        // With the default delta the offset is 33, and a smaller delta lowers it.
        val time = simulationStepBeginTime + Math.min(deltaTimeMS, 33) - startTime
        init(lastKnownState, time, position, direction)
        lastKnownStateAlreadySaved = false
    }

    fun saveLastKnownState() {
        if (!lastKnownStateAlreadySaved) {
            states.add(clone(lastKnownState))
            copy(lastSavedState, lastKnownState)
            lastKnownStateAlreadySaved = true
        }
    }

    private fun init(state: ShellState, time: Int, position: Vector3, direction: Vector3) {
        with(state) {
            clientTime = time
            this.position.init(position)
            this.direction.init(direction)
        }
    }

    private fun copy(target: ShellState, source: ShellState) {
        with(target) {
            clientTime = source.clientTime
            position.init(source.position)
            direction.init(source.direction)
        }
    }

    private fun clone(state: ShellState): ShellState {
        with(state) {
            return ShellState(clientTime, direction.clone(), position.clone())
        }
    }

    companion object {
        /**
         * Scratch vector shared by every instance and overwritten on each updateState call.
         */
        private val dir = Vector3()
    }
}
