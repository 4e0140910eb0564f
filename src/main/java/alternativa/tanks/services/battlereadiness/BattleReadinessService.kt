/*
 * Defers actions until both the map and the user are unlocked.
 */
package alternativa.tanks.services.battlereadiness

interface BattleReadinessService {

    fun unlockMap()

    fun unlockUser()

    fun reset()

    fun runWhenReady(action: () -> Unit)

}
