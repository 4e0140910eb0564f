/*
 * Holds the news actions and their reducer over NewsState: setting, adding and removing items, and
 * keeping the unread count against the last read date.
 */
package tanks.client.lobby.redux.communicator.news

import com.minofen.redux.Action
import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData

class NewsActions {
    data class SetItem(val news: List<NewsItemData>) : Action
    data class AddItem(val item: NewsItemData) : Action
    data class RemoveItem(val id: Long) : Action
    object UpdateUnreadNewsCount : Action
    object MarkNewsAsRead : Action

    // A class with a companion, so that its actions can be star-imported.
    companion object {
    /**
     * Unread items are counted against lastReadDateInSeconds. With that at 100 and items dated 90
     * and 150, the count is 1; MarkNewsAsRead then zeroes the count and moves the date to 150,
     * never back. With no news, MarkNewsAsRead leaves a non-negative date as it is.
     */
    fun reduce(action: Any, state: NewsState): NewsState = when (action) {
        is SetItem -> state.copy(news = action.news)
        // The newest item goes first, as the news section lists them.
        is AddItem -> state.copy(news = listOf(action.item) + state.news.filter { it.id != action.item.id })
        is RemoveItem -> state.copy(news = state.news.filter { it.id != action.id })
        is UpdateUnreadNewsCount -> state.copy(unreadNewsCount = state.news.count { it.dateInSeconds > state.lastReadDateInSeconds })
        is MarkNewsAsRead -> state.copy(
            unreadNewsCount = 0,
            lastReadDateInSeconds = maxOf(state.lastReadDateInSeconds, state.news.maxOfOrNull { it.dateInSeconds } ?: 0)
        )
        else -> state
    }
    }
}
