/*
 * Hosts the news list. The connected-fragment mapper picks the news items and the current user out
 * of the store state, and each change replaces the adapter's state and redraws every row. The
 * adapter is created in onCreateView and is given the store so its link spans can dispatch
 * navigation.
 */
package tanks.client.html5.mobile.lobby.components.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minofen.redux.RState
import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.user.User

class NewsFragment : ConnectedFragment<NewsFragment.State>({ store, _ ->
    NewsFragment.State(store.state.news.news, store.state.user)
}) {

    data class State(val news: List<NewsItemData>, val user: User) : RState

    private lateinit var adapter: NewsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.news_fragment, container, false)

        val newsRecyclerView = view.findViewById<RecyclerView>(R.id.news_recycler_view).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
        }

        adapter = NewsAdapter(
            store, requireContext()
        )
        // Assigned before the adapter is attached, because its state is lateinit and getItemCount
        // reads it on the first layout.
        adapter.state = state

        newsRecyclerView.adapter = adapter
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        adapter.state = state
        // Every row is refreshed because the new state carries no per-item difference to apply.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
