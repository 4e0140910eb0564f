/*
 * Binds news items from the fragment's state into list rows. Each row gets the header, a
 * short-form date, an image loaded through the row holder, and an HTML description. The
 * description first has the user placeholders filled in from the state's user. It is then parsed
 * so that every DefensiveURLSpan becomes a NewsURLSpan carrying the store, which lets link clicks
 * dispatch navigation. The state must be assigned before the list first asks for its item count.
 */
package tanks.client.html5.mobile.lobby.components.news

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minofen.redux.Store
import com.pixplicity.htmlcompat.HtmlCompat
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.ranks.getRankName

class NewsAdapter(
    private val gateway: Store<TOState>,
    private val context: Context
) : RecyclerView.Adapter<NewsViewHolder>() {

    companion object {
        private val localeService: LocalizationService by ServiceDelegate()
    }

    lateinit var state: NewsFragment.State

    /**
     * Shared by every holder this adapter creates and keyed by image URL. It is concurrent because
     * holders write decoded bitmaps into it from network callback threads.
     */
    val imageCache = ConcurrentHashMap<String, Bitmap>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.news_item, parent, false)
        return NewsViewHolder(imageCache, v)
    }

    override fun getItemCount() = state.news.size

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val news = state.news[position]
        // The id must be set before setImageUrl, which captures it to check later whether the
        // holder still shows this item.
        holder.id = news.id

        holder.header.text = news.header

        // The stored time is in seconds while Date takes milliseconds, so for example 1,700
        // seconds becomes 1,700,000 ms before formatting in the default locale.
        val date = Date(news.dateInSeconds * 1000L)
        val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
        val text = dateFormat.format(date)

        holder.date.text = text
        holder.setImageUrl(news.imageUrl)

        val user = state.user

        val replacedDescription = news.description
            .replace("%USERNAME%", user.uid)
            .replace("%RANK_NUM%", user.rank.toString())
            .replace("%LOCALE%", localeService.language.id())
            .replace("%RANK%", getRankName(user.rank, user.rankNames))

        // Link spans are swapped for NewsURLSpan so in-game links can be handled
        val description = HtmlCompat.fromHtml(
            context, replacedDescription, 0, null, null
        ) { _, span ->
            when (span) {
                is HtmlCompat.DefensiveURLSpan -> NewsURLSpan(gateway, span)
                else -> span
            }
        }

        holder.description.let {
            // Without LinkMovementMethod the link spans would still render, but taps would never
            // reach NewsURLSpan.onClick.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.text = description
            it.setLinkTextColor(Color.parseColor("#ff78f73a"))
        }
    }
}
