/*
 * Shows the garage's bottom category menu and keeps it in step with the redux store. The
 * constructor lambda maps store state to State: the current category, the notification per
 * category, and the categories that have items. onChange selects the current category and sets or
 * clears each category's badge. Tapping an entry clears the new-item markers of the category being
 * left and then switches category; onDestroy does the same clearing. The menu is read from the
 * view lazily and the reference is dropped in onDestroyView, so each new view gets a freshly built
 * menu.
 */
package tanks.client.html5.mobile.lobby.components.garage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.android.ui.components.BottomMenu
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.garage.GarageChangeCategory
import tanks.client.lobby.redux.garage.RemoveNewItemsInCategory
import tanks.client.lobby.redux.section.NotificationType
import tanks.client.lobby.redux.section.ShowGarageItemsInCategory

class GarageMenuFragment : ConnectedFragment<GarageMenuFragment.State>({ store, _ ->
    State(
        currentCategory = store.state.garage.currentCategory,
        garageNotifications = store.state.home.garageNotification,
        categoriesWithItems = store.state.garage.items.itemsByCategory.keys
    )
}) {
    // Built once per view, on first access, so only the categories that have items at that moment get a
    // menu entry; categories that gain items later are not added.
    private var bottomMenuRef: BottomMenu<ItemViewCategoryEnum>? = null
    private val bottomMenu: BottomMenu<ItemViewCategoryEnum>
        get() = bottomMenuRef ?: createAndInitBottomMenu().also { bottomMenuRef = it }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.garage_menu, container, false)
    }
    // Requires a created view, because view!! throws when it is null. Entries keep the order of
    // DisplayedItemCategories.categories, skipping any category that has no items.
    private fun createAndInitBottomMenu() = view!!.findViewById<BottomMenu<ItemViewCategoryEnum>>(R.id.garage_bottom_menu).apply {
        val filteredCategories = DisplayedItemCategories.categories.filter {
            state.categoriesWithItems.contains(it.category)
        }
        filteredCategories.forEach {
            addMenuItem(this, it.category, it.name)
        }
    }

    data class State(
            val currentCategory: ItemViewCategoryEnum,
            val garageNotifications: Map<ItemViewCategoryEnum, NotificationType>,
            val categoriesWithItems: Set<ItemViewCategoryEnum>
    ) : RState

    private fun addMenuItem(bottomMenu: BottomMenu<ItemViewCategoryEnum>, categoryType: ItemViewCategoryEnum, categoryName: String) {
        bottomMenu.addItem(categoryType, categoryName) {
            // Clear the "new" markers of the category being left before switching
            store.dispatch(RemoveNewItemsInCategory(this.state.currentCategory))
            store.dispatch(ShowGarageItemsInCategory(this.state.currentCategory))
            // This is dispatched last so that the two clearing actions above still read the old
            // category from state rather than the tapped one.
            store.dispatch(GarageChangeCategory(categoryType))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the garage clears the markers of whatever category was open, just as switching
        // category does.
        store.dispatch(RemoveNewItemsInCategory(this.state.currentCategory))
        store.dispatch(ShowGarageItemsInCategory(this.state.currentCategory))
    }

    // Any change re-applies the selection and every badge. This goes through bottomMenu, so it
    // also depends on the view existing.
    override fun onChange(state: GarageMenuFragment.State, oldState: GarageMenuFragment.State?) {
        bottomMenu.selectItem(state.currentCategory)
        // Every enum value is visited, not only the ones shown in the menu, and a category missing
        // from the map has its badge turned off.
        ItemViewCategoryEnum.values().forEach { category ->
            state.garageNotifications[category]?.let { type ->
                bottomMenu.setNotification(category, true, type.localizedText)
            } ?: run {
                bottomMenu.setNotification(category, false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next access to bottomMenu then rebuilds it from the new view instead of reusing one
        // bound to the destroyed view.
        bottomMenuRef = null
    }
}
