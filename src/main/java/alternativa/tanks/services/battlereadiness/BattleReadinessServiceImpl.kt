/*
 * Holds actions until both the map and the user are unlocked, then runs the queued ones in order
 * and empties the queue. After that, each new action runs at once. Setting either flag calls
 * tryToUnlock, and reset locks both flags again and drops any pending actions.
 */
package alternativa.tanks.services.battlereadiness

import alternativa.utils.changeNotifier

class BattleReadinessServiceImpl : BattleReadinessService {

    private val readyActions = ArrayList<() -> Unit>()

    private var mapReady by changeNotifier(false) {
        tryToUnlock()
    }

    private var userReady by changeNotifier(false) {
        tryToUnlock()
    }

    private val isReady: Boolean get() = mapReady && userReady

    override fun unlockMap() {
        mapReady = true
    }

    override fun unlockUser() {
        userReady = true
    }

    private fun tryToUnlock() {
        if (isReady) {
            readyActions.forEach { it() }
            readyActions.clear()
        }
    }

    override fun reset() {
        mapReady = false
        userReady = false
        readyActions.clear()
    }

    override fun runWhenReady(action: () -> Unit) {
        if (isReady) {
            action()
        } else {
            readyActions += action
        }
    }
}
