/*
 * Carries the news item list that the news model's registered constructor codec decodes.
 */
package projects.tanks.multiplatform.chat.models.news.showing

class NewsShowingCC {
    lateinit var newsItems : List<NewsItemData>

    constructor()

    constructor(newsItems : List<NewsItemData>) {
        this.newsItems = newsItems
    }

    override fun toString(): String {
        var string = "NewsShowingCC [newsItems = "+ newsItems+ " "
        return string+ "]"
    }
}
