/*
 * Links announcements between the Redux store and the server. Load, open and button click actions
 * from the store become server calls, and the list that the server pushes to announcements is
 * dispatched as Init. The subscription is made on load and dropped on unload.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientModelBase
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.announcement.AnnouncementActions

class AnnouncementModel(val gateway: ReduxToModelGateway<TOState>) : AnnouncementClientModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(AnnouncementActions.Load::class) { server.load() }

            // Open and ActionButtonClicked both send only the announcement item id to the server.
            add(AnnouncementActions.Open::class) { server.announcementOpen(it.announcementItemId) }

            add(AnnouncementActions.ActionButtonClicked::class) { server.announcementButtonClicked(it.announcementItemId) }
        }
        // ModelLoaded is sent after the handlers are registered, so any Load, Open or click action
        // dispatched in response is already routed to the server.
        gateway.dispatch(AnnouncementActions.ModelLoaded)
    }

    override fun announcements(announcementItems: List<AnnouncementItemInfo>) {
        gateway.dispatch(AnnouncementActions.Init(announcementItems))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
