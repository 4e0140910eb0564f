package tanks.client.lobby.redux.communicator.news

import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData

/**
 * The news list as the server sent it, and how many of them came after the last time the news
 * section was opened (news dated later than lastReadDateInSeconds).
 */
data class NewsState(
    val news: List<NewsItemData> = emptyList(),
    val unreadNewsCount: Int = 0,
    val lastReadDateInSeconds: Int = 0
)
