/*
 * Confirmation dialog for buying a shop item with coins. The dialog reads the shop's item for
 * purchase, its item list and its categories from the store into State. In onChange it renders
 * that item as a shop item view that fills a ConstraintLayout container. If there is no item, or
 * it cannot be resolved against the categories and items, the dialog hides itself by dispatching
 * DialogActions.Hide.
 */
package tanks.client.html5.mobile.lobby.components.shop.coin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.minofen.redux.RState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.buttonview.createShopItemView
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.shop.Categories
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.ShopItems

/**
 * The mapper copies three fields of store.state.shop into State; its second argument is unused.
 */
class PurchaseByCoinConfirmationFragment : ConnectedFragment<PurchaseByCoinConfirmationFragment.State>({ store, _ ->
    State(store.state.shop.itemForPurchase, store.state.shop.shopItems, store.state.shop.shopCategories)
}) {

    data class State(
        val purchasingItem: ShopItem?,
        val shopItems: ShopItems,
        val categories: Categories
    ) : RState

    // Set in onCreateView, so setShopItemView may only run once the view exists.
    lateinit var contentLayout: ConstraintLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = inflater.inflate(
            R.layout.purchase_by_coin_confirmation,
            container,
            false
        )
        contentLayout = layout.findViewById(R.id.shopItemButtonViewContainer)
        return layout
    }

    // With no item to confirm, the dialog is hidden rather than left with an empty container.
    override fun onChange(state: State, oldState: State?) {
        if(state.purchasingItem != null){
            setShopItemView(state, state.purchasingItem)
        } else{
            store.dispatch(DialogActions.Hide)
        }
    }

    private fun setShopItemView(state: State, purchasingItem: ShopItem) {

        // The item is shown only if its categoryId has an entry in categories and its id is a key
        // of shopItems; this check keeps the getValue call below from throwing.
        if(state.categories.categories[purchasingItem.categoryId] == null ||
                !state.shopItems.items.containsKey(purchasingItem.id)){
            store.dispatch(DialogActions.Hide)
            return
        }
        val type = state.categories.categories.getValue(purchasingItem.categoryId).type
        val shopItems = state.shopItems
        val categories = state.categories
        val context = requireContext()
        createShopItemView(type, purchasingItem, shopItems, categories, context).apply {
            // ConstraintSet.connect refers to views by id, so the new view needs a generated id
            // before its constraints are set.
            id = View.generateViewId()
            contentLayout.addView(this)
            addContentConstrains(this, contentLayout)
        }
    }

    // Pins all four edges of the view to the same edges of the container. If the view is smaller,
    // it ends up centred.
    private fun addContentConstrains(view: View, container: ConstraintLayout) {
        ConstraintSet().apply {
            // Cloning first copies the container's existing constraints, so applyTo keeps those of
            // the other children.
            clone(container)
            connect(
                view.id,
                ConstraintSet.START,
                container.id,
                ConstraintSet.START
            )
            connect(
                view.id,
                ConstraintSet.END,
                container.id,
                ConstraintSet.END
            )
            connect(
                view.id,
                ConstraintSet.TOP,
                container.id,
                ConstraintSet.TOP
            )
            connect(
                view.id,
                ConstraintSet.BOTTOM,
                container.id,
                ConstraintSet.BOTTOM
            )
            applyTo(container)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
