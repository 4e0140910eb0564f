/*
 * Binds MainQuestsFragment.State to a RecyclerView with one inflated quest_main_view row per
 * quest. Each row's MainQuestHolder receives the store.
 */
package tanks.client.html5.mobile.lobby.components.quests.main

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.Store

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class MainQuestAdapter(val store: Store<TOState>) : RecyclerView.Adapter<MainQuestHolder>() {

    /**
     * This is lateinit, so getItemCount throws if the list is queried before state is assigned.
     */
    lateinit var state: MainQuestsFragment.State

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainQuestHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.quest_main_view, parent, false)
        return MainQuestHolder(view, store)
    }

    override fun getItemCount(): Int {
        return state.quests.size
    }

    override fun onBindViewHolder(holder: MainQuestHolder, position: Int) {
        // The holder gets the whole State plus a position and picks its own quest from it.
        holder.update(state, position)
    }

    override fun onViewDetachedFromWindow(holder: MainQuestHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetached()
    }

}
