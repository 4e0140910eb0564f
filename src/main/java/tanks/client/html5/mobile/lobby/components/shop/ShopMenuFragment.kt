/*
 * Turns the store's shop state into a State and uses it to drive a bottom menu of shop categories.
 * The mapping lambda keeps only categories that are not excluded and have at least one item.
 * onChange acts only once the shop is loaded and billing is available. It removes menu entries
 * whose category has disappeared and then highlights the selected category. The menu is built
 * lazily from the state at its first access and dropped in onDestroyView, so each new view gets a
 * fresh menu. Tapping an entry opens the shop screen if needed and then dispatches the category
 * selection.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.android.ui.components.BottomMenu
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.shop.Category
import tanks.client.lobby.redux.shop.SelectCategory
import tanks.client.lobby.redux.shop.SelectItem
import tanks.client.lobby.redux.shop.SelectMenuCategory

/**
 * The previous State argument is ignored, so every State is rebuilt from the current store.
 */
class ShopMenuFragment : ConnectedFragment<ShopMenuFragment.State>({ store: Store<TOState>, _: ShopMenuFragment.State? ->
    val shop = store.state.shop
    val items = shop.shopItems.items
    val featureItems = shop.shopItems.featureItems
    ShopMenuFragment.State(
        selectedCategoryId = shop.shopCategories.menuSelectedCategoryType,
        // only categories that are not excluded and contain at least one item
        categories = shop.shopCategories.categories.values
            .filter { !ShopMenuFragment.excludedCategories.contains(it.type) }
            .filter { category -> items.any { it.value.categoryId == category.id } },
        // true if some item has no feature entry or is located in the featuring category
        isSpecialCategory = items.any { featureItems[it.key]?.locatedInFeaturingCategory != false },
        loadShop = shop.isLoaded,
        billingUnavailable = !shop.isBillingAvailable,
        screen = store.state.screen.current
    )
}) {

    data class State(
        val selectedCategoryId: ShopCategoryEnum,
        val categories: Collection<Category>,
        val isSpecialCategory: Boolean,
        val loadShop: Boolean,
        val billingUnavailable: Boolean,
        val screen: ScreenId
    ) : RState

    // Built once per view, on first access, from the categories of that state. Later states only
    // remove entries and never add new ones.
    private var bottomMenuRef: BottomMenu<ShopCategoryEnum>? = null
    private val bottomMenu: BottomMenu<ShopCategoryEnum>
        get() = bottomMenuRef ?: createAndInitBottomMenu(state.categories).also { bottomMenuRef = it }
    // Category types applied by the last effective onChange; it starts empty, so the first call
    // removes nothing.
    private var categories: Set<ShopCategoryEnum> = emptySet()

    companion object {
        // Categories of these types never reach the menu, even when they have items.
        val excludedCategories: List<ShopCategoryEnum> = listOf(ShopCategoryEnum.OTHERS)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.shop_menu_fragment, container, false)
    }

    // Before loading and billing are ready, nothing is done, so the bottom menu is not built yet.
    // Example: a stored set of {A, B, C} and a new state of {A, C} removes only B.
    override fun onChange(state: State, oldState: State?) {
        if (state.loadShop && !state.billingUnavailable) {
            (categories - state.categories.map { it.type }.toSet()).forEach { removedElement ->
                bottomMenu.removeItem(removedElement)
            }
            // This is stored so that the next call compares against what the menu now shows.
            categories = state.categories.map { it.type }.toSet()
            bottomMenu.selectItem(state.selectedCategoryId)
        }
    }

    // view!! throws if this runs outside the view's lifetime, so the menu must first be accessed
    // between onCreateView and onDestroyView.
    private fun createAndInitBottomMenu(categories: Collection<Category>) = with(view!!) {
        val menu = findViewById<BottomMenu<ShopCategoryEnum>>(R.id.shop_bottom_menu)

        // Entries are added in ascending orderIndex. Each click handler captures its own category
        // type.
        categories.sortedBy { it.orderIndex }
            .forEach {
                menu.addItem(it.type, getCategoryName(it.id)) {
                    selectCategory(it.type)
                }
            }

        menu
    }

    private fun getCategoryName(categoryId: Long?): String {
        // This is called only with ids taken from state.categories, so first() finds a match. An
        // unknown id would throw NoSuchElementException.
        return state.categories.first { categoryId == it.id }.name
    }

    private fun selectCategory(category: ShopCategoryEnum) {
        // Comparing classes treats any Shop screen instance as already on the shop, whatever its
        // fields. From another screen, the selected item is cleared before navigating.
        if (state.screen::class != NavigationRoot.Shop::class) {
            store.dispatch(SelectItem(null))
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop()))
        }

        store.dispatch(SelectMenuCategory(category))
        store.dispatch(SelectCategory(category))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The menu refers to views of the destroyed layout, so it is cleared here and rebuilt on
        // next access.
        bottomMenuRef = null
    }
}
