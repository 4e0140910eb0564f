/*
 * Holds the announcement actions and the reducer that turns each handled one into a changed copy
 * of AnnouncementState. Init puts the item list into state and, as a thunk, schedules a single
 * delayed Load for the earliest end date that is far enough ahead. The shared updateTask field
 * lets each Init cancel the timer left by the one before.
 */
package tanks.client.lobby.redux.announcement

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.types.currentTimeMillis

import com.minofen.redux.Action

import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.ShopItem

object AnnouncementActions {
    /**
     * An end date must be more than this many milliseconds away to get a timer, so an item ending
     * 5000 ms from now is skipped.
     */
    const val MAX_UPDATE_TIME = 10000L

    private var updateTask: HandlerTask? = null

    private val handler: PlatformHandler by ServiceDelegate("ui")

    fun reduce(action: Any, state: AnnouncementState): AnnouncementState {
        // Any other action, such as Load or ActionButtonClicked, returns the same state unchanged.
        return when (action) {
            is Disable -> state.copy(isEnabled = false)
            is ModelLoaded -> state.copy(modelLoaded = true)
            is Init -> state.copy(items = action.announcementItems)
            is Open -> state.copy(currentId = action.announcementItemId)
            is SetShopItem -> state.copy(shopItem = action.shopItem)
            else -> state
        }
    }

    object Load : Action

    data class Init(val announcementItems: List<AnnouncementItemInfo>) : Thunk<Unit>({ store ->
        updateTask?.let { handler.removeTask(it) }
        // Schedule a reload of the announcements when the earliest one ends
        announcementItems.mapNotNull { it.endDate?.time }.filter {
            it - currentTimeMillis() > MAX_UPDATE_TIME
        }.minOrNull()?.let { closestTime ->
            val myTask = HandlerTask {
                // If the user has left the lobby home screen when the timer fires, no reload is
                // dispatched.
                if (store.state.screen.current is NavigationRoot.Lobby.Home) {
                    store.dispatch(Load)
                }
            }
            handler.postDelayed(myTask, closestTime - currentTimeMillis())
            updateTask = myTask
        }
    })

    data class ActionButtonClicked(val announcementItemId: Long) : Action

    data class Open(val announcementItemId: Long) : Action

    data class SetShopItem(val shopItem: ShopItem? = null) : Action

    object Disable : Action

    object ModelLoaded : Action
}
