/*
 * Watches battle spaces while they load and turns a load-time error into a restart-application
 * prompt. When the space registry reports a new space that passes isBattleSpace, it records the
 * loading start time and raises battleLoading. The error handler it attaches to that space acts
 * only while the flag is up. battleLoaded lowers the flag, after which this handler ignores any
 * error in the space.
 */
package tanks.client.html5.mobile.hud

import alternativa.ServiceDelegate
import alternativa.client.registry.SpaceRegistryListener
import alternativa.client.type.ISpace
import alternativa.tanks.models.battle.statistics.PerformanceCollectorComponent
import alternativa.utils.timer

import android.content.Context

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.battlefield.hud.R

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.system.SystemActions

object BattleLoaderWatchdog : SpaceRegistryListener {

    var battleLoading = false

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val context: Context by ServiceDelegate()

    override fun spaceCreated(space: ISpace) {
        if (!isBattleSpace(space)) return
        PerformanceCollectorComponent.loadingStartTime = timer
        battleLoading = true
        // The flag is read when the error fires, not when the handler is attached. One flag serves
        // every space, so a second battle space created before battleLoaded shares it.
        space.addOnErrorHandler {
            if (!battleLoading) return@addOnErrorHandler
            val message = context.getString(R.string.battle_loader_error_message)
            gateway.dispatch(SystemActions.ShowRestartApplicationMessage(message))
            space.close()
        }
    }

    // Battle spaces have ids above this threshold
    private fun isBattleSpace(space: ISpace): Boolean = space.id > 3074457345618258602L

    fun battleLoaded() {
        battleLoading = false
    }

}
