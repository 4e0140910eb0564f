/*
 * Turns Play and Cancel actions from the gateway into server register and unregister calls. The
 * handlers are subscribed on load and removed on unload.
 */
package tanks.client.lobby.models.matchmaking

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingQueueModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import java.util.Date

class MatchmakingQueueModel(private val gateway: ReduxToModelGateway<TOState>) :
    MatchmakingQueueModelBase(), ObjectLoadListener, ObjectUnloadListener {

    /**
     * Epoch milliseconds of the last Play that reached the server. At zero, the next Play goes
     * through at once.
     */
    private var lastPlayRequestTime = 0L

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(MatchmakingActions.Play::class) {
                val currentTime = Date().time
                // Throttles Play to one accepted request per 5000 ms. For example, if the last
                // accepted Play was at 10000, a Play at 15000 is dropped and one at 15001
                // registers.
                if (currentTime > lastPlayRequestTime + 5000) {
                    server.register(it.mode, it.source)
                    lastPlayRequestTime = currentTime
                }
            }
            add(MatchmakingActions.Cancel::class) {
                // Clearing the time lets a Play right after a cancel reach the server without
                // waiting out the 5000 ms window.
                lastPlayRequestTime = 0
                server.unregister()
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

}
