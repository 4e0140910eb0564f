/*
 * Feeds server news into the redux store. On load it dispatches the initial items from init
 * params, later adds or removes single items, and recounts unread news after loading and after
 * each addition.
 */
package tanks.client.lobby.models.lobby.news

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData
import projects.tanks.multiplatform.chat.models.news.showing.NewsShowingCC
import projects.tanks.multiplatform.chat.models.news.showing.NewsShowingModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.communicator.news.NewsActions.*

class NewsShowingModel : NewsShowingModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoaded() {
        // The cast needs initParam to be a NewsShowingCC; any other type throws ClassCastException
        // here.
        gateway.dispatch(SetItem((initParam as NewsShowingCC).newsItems))
        gateway.dispatch(UpdateUnreadNewsCount)
    }

    override fun removeNewsItem(id: Long) {
        // Unlike loading and adding, removal dispatches no UpdateUnreadNewsCount.
        gateway.dispatch(RemoveItem(id))
    }

    override fun sendNewsItem(newsItemData: NewsItemData) {
        gateway.dispatch(AddItem(newsItemData))
        gateway.dispatch(UpdateUnreadNewsCount)
    }
}
