/*
 * Shows the garage items of the current category in a two-column grid and keeps that grid in step
 * with the store. The mapping function turns store state into a State, and onChange hands each new
 * State to the shared adapter and picks the cheapest refresh it can. After each change, the first
 * time a non-empty category appears, it selects a default item, opens its info screen and scrolls
 * to it. The layout manager is created in onCreateView, so goToItem only works once the view
 * exists.
 */
package tanks.client.html5.mobile.lobby.components.garage.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.garage.GarageSelectItem
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class GarageListItemsFragment : ConnectedFragment<GarageListItemsFragment.State>(::mapStoreToGarageItems) {

    data class State(
        val itemsInCategory: List<GarageItem>,
        val category: ItemViewCategoryEnum
    ) : RState

    private lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Category for which the default selection was last made; only the last one is kept, so
     * switching A to B and back to A selects again in A.
     */
    private var selectFirstItemOnCategory: ItemViewCategoryEnum? = null
    private val adapter = ItemAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.garage_list_items, container, false)
        view.findViewById<RecyclerView>(R.id.items_container).apply {
            setHasFixedSize(true)
        }.also { recyclerView ->
            adapter.state = state
            layoutManager = GridLayoutManager(requireContext(), 2)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
        }
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        adapter.state = state
        // A full refresh happens when there is no old state, when the category changed or when the
        // list size changed.
        if(oldState == null){
            adapter.notifyDataSetChanged()
        } else {
            if(state.category != oldState.category){
                adapter.notifyDataSetChanged()
            } else if (state.itemsInCategory.size != oldState.itemsInCategory.size) {
                adapter.notifyDataSetChanged()
            } else {
                // Sizes are equal here, so indexing the new list by the old indices stays in
                // range; with 5 items where only item 2 differs, only notifyItemChanged(2) runs.
                oldState.itemsInCategory.forEachIndexed { i, oldItem ->
                    val item = state.itemsInCategory[i]
                    if(oldItem != item) {
                        adapter.notifyItemChanged(i)
                    }
                }
            }
        }

        showInfoAboutDefaultItem(state)
    }

    private fun showInfoAboutDefaultItem(state: State){
        if(state.itemsInCategory.isEmpty()){
            return
        }
        if(selectFirstItemOnCategory === state.category){
            return
        }
        selectFirstItemOnCategory = state.category

        // The current item id is read from the whole store rather than from the mapped State.
        val currentItemId = store.state.garage.currentItemId

        if(currentItemId != null){
            val index = state.itemsInCategory.indexOfFirst { it.itemId == currentItemId }
            if(index != -1) {
                goToItem(index)
                return
            }
        }

        // No current item in this category: select the mounted one, or the first one
        val index = state.itemsInCategory.indexOfFirst { it.isMounted }.takeIf { it != -1 } ?: 0
        store.dispatch(GarageSelectItem(state.itemsInCategory[index].itemId))
        goToItem(index)
    }

    private fun goToItem(index: Int) {
        // Indexes the fragment's current state, not a passed list, so the index must be valid for
        // it.
        val item = state.itemsInCategory[index]
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(category = item.viewCategory)))
        layoutManager.scrollToPosition(index)
    }

    override fun onDestroyView() {
        // Detaches adapter and layout manager from the old view, since the adapter field outlives
        // it.
        view?.findViewById<RecyclerView>(R.id.items_container)?.let { recyclerView ->
            recyclerView.adapter = null
            recyclerView.layoutManager = null
        }
        super.onDestroyView()
    }
}
