/*
 * Shows the shop as a three-column grid of showcase cards and category sections, plus a separate
 * row of large cards, all built from the Redux shop state. The constructor lambda projects store
 * state into State, and onChange compares each new State with the old one. It then routes the
 * change to one of two delayed watchers: structural changes rebuild and fully refresh the list,
 * while content changes rebuild it and refresh only the positions whose card or item changed. The
 * shared items list is cleared and refilled by fillShowcase then fillItems, and it is read by
 * position lookup, scroll-to-category and scroll-driven category selection. Card clicks end in
 * initPayment, or in navigation for kits.
 */
package tanks.client.html5.mobile.lobby.components.shop

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.recycle.ShopItemsAdapter
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopCardAdapterData
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopCategoryAdapterData
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopItemAdapterData
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopItemAdapterDataBase
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopShowcaseCategoryAdapterData
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.Category
import tanks.client.lobby.redux.shop.InitPurchaseForCoin
import tanks.client.lobby.redux.shop.InitPurchaseForCrystal
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow
import tanks.client.lobby.redux.shop.ProcessPurchaseForCrystal
import tanks.client.lobby.redux.shop.SelectCategory
import tanks.client.lobby.redux.shop.SelectItem
import tanks.client.lobby.redux.shop.SelectMenuCategory
import tanks.client.lobby.redux.shop.ShopCard
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.getPseudoSortSmallCards
import tanks.client.lobby.redux.shop.isActive
import tanks.client.lobby.redux.watch.DelayedOnChangeWatcher

/**
 * largeCards is the subset of shopCards with LARGE type, and the coin bonus flag is true only
 * while the bonus is enabled and no coin purchase has been made. A missing probabilities object
 * reads as false.
 */
@SuppressLint("ValidFragment")
class ShopItemsFragment : ConnectedFragment<ShopItemsFragment.State>({ store, _ ->
    ShopItemsFragment.State(
            categories = store.state.shop.shopCategories.categories,
            selectedCategory = store.state.shop.shopCategories.selectedCategoryType,
            showCaseReloadInProgress = store.state.shop.showcaseReload.reloadInProgress,
            shopItems = store.state.shop.shopItems.items,
            shopCards = store.state.shop.shopItems.shopCards,
            largeCards = store.state.shop.shopItems.shopCards.filter { it.value.type == CardTypeEnum.LARGE },
            isCoinFirstPurchaseBonusEnabled = store.state.firstPurchaseBonus.isEnabled && !store.state.firstPurchaseBonus.coinPurchased,
            isShowContainerProbabilities = store.state.lootBoxes.containersProbabilities?.showProbabilities ?: false
    )
}) {

    companion object {

        /**
         * Branch order matters: a price of exactly 0.0 wins over the currency flags. So an item
         * with price 0.0 and isSellingForCoin true dispatches ProcessPurchaseForCrystal, and only
         * items matching no branch fall through to the id-only InitiatePurchaseFlow.
         */
        fun initPayment(store: Store<TOState>, shopItem: ShopItem, amount: Int, sourceCategory: PurchaseSourceCategory) {
            if (shopItem.price == 0.0) {
                store.dispatch(ProcessPurchaseForCrystal(shopItem, amount, sourceCategory))
            } else if (shopItem.isSellingForCoin) {
                store.dispatch(InitPurchaseForCoin(shopItem, amount, sourceCategory))
            } else if (shopItem.isSellingForCrystal) {
                store.dispatch(InitPurchaseForCrystal(shopItem, amount, sourceCategory))
            } else {
                store.dispatch(InitiatePurchaseFlow(shopItem.id))
            }
        }
    }

    // Set only inside the task posted from onViewCreated, so scroll events fired before then do
    // not dispatch category selections.
    private var isDrawn: Boolean = false
    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    private lateinit var layoutManager: GridLayoutManager

    // Last category id dispatched by scroll selection, with null for the showcase area; compared
    // in selectCategory so the same category is not dispatched twice in a row.
    private var selectCategoryId: Long? = null

    // The same list instance is handed to the span size lookup, and updateItems clears and refills
    // it in place rather than replacing it.
    private val items = mutableListOf<ShopItemAdapterDataBase>()
    private val adapter = ShopItemsAdapter()

    private val recyclerView by lazyView<RecyclerView>(R.id.shop_items_container)
    private val largeShopCardLayout by lazyView<ConstraintLayout>(R.id.showcase_large_card_container)

    // Filled in fillItems for every non-excluded category, including empty ones, and read by
    // scroll selection; cleared in onDestroy.
    private val viewCategories = hashMapOf<ShopCategoryEnum, ShopCategoryDescription>()

    // Evaluated once at construction, so fillItems keeps the category order and set from that
    // moment even if the store's categories change later.
    private val sortedCategory = state.categories.values.sortedBy { it.orderIndex }
    private val loader by lazyView<View>(R.id.loader)

    // Drives full rebuilds via delayedOnCardsChanged, while the second watcher drives partial
    // refreshes via delayedOnCardsContentChanged.
    private val onCardsChangedWatcher = DelayedOnChangeWatcher<State>(::delayedOnCardsChanged)
    private val onCardsContentChangedWatcher = DelayedOnChangeWatcher<State>(::delayedOnCardsContentChanged, 500)
    private val largeCardViews = mutableListOf<ShowcaseItem>()

    // Id 0 is what selectCategory treats as no category, so an unmapped category selects the
    // showcase tab; lazy because requireContext needs an attached fragment.
    private val fallbackCategoryDescription: ShopCategoryDescription by lazy {
        ShopCategoryDescription(
            categoryName = "",
            categoryDescription = "",
            categoryId = 0,
            context = requireContext()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shop_items_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Three spans per row, and the lookup decides how many spans each entry takes.
        layoutManager = GridLayoutManager(lifecycleActivity, 3, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = ShopItemsAdapter.ShopItemsSpanSizeLookup(items)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Posted so the scroll happens after the list is laid out; getting positions before layout
        // would leave the scroll target unmeasured.
        handler.post(HandlerTask {
            scrollToSelectedCategory()
            isDrawn = true
        })
        // Starts hidden, and onChange shows it again when a showcase reload begins.
        nonDisplay(loader)
        updateItems()
        updateLargeCards()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops pending delayed callbacks, which would otherwise touch views of a destroyed
        // layout.
        onCardsChangedWatcher.stop()
        onCardsContentChangedWatcher.stop()
    }

    override fun onChange(state: State, oldState: State?) {
        restartTutorialIfNeed()
        // The initial scroll is done in onViewCreated, so here only a real change of the selected
        // category scrolls.
        if (oldState != null && oldState.selectedCategory != state.selectedCategory) {
            scrollToSelectedCategory()
        }
        // Shows the loader only on the transition into reloading, not on every state while reload
        // stays true.
        if (state.showCaseReloadInProgress && (oldState == null || !oldState.showCaseReloadInProgress)) {
            show(loader)
        }
        // The first call (oldState null) or any reload toggle schedules a full rebuild.
        if (oldState == null || state.showCaseReloadInProgress != oldState.showCaseReloadInProgress) {
            onCardsChangedWatcher.onChange(state, oldState)
        }
        if (oldState != null && state.shopCards.size != oldState.shopCards.size) {
            onCardsChangedWatcher.onChange(state, oldState)
        }
        // Only a shrinking item map forces a full rebuild; added or edited items fall through to
        // the content path below.
        if (oldState != null && state.shopItems.size < oldState.shopItems.size) {
            onCardsChangedWatcher.onChange(state, oldState)
        }
        // A pending full rebuild already covers any content change, so the partial refresh is
        // skipped.
        if (onCardsChangedWatcher.isWaitChanges) {
            return
        }
        if (oldState != null && state.shopCards != oldState.shopCards) {
            onCardsContentChangedWatcher.onChange(state, oldState)
        }
        if (oldState != null && state.shopItems != oldState.shopItems) {
            onCardsContentChangedWatcher.onChange(state, oldState)
        }
    }

    // Full rebuild: every row is rebound, and the large card row is rebuilt only if its subset
    // changed. The loader is hidden after a delay of 1000 so it does not vanish before the new
    // content is shown.
    private fun delayedOnCardsChanged(state: State, oldState: State?) {
        updateItems()
        adapter.notifyDataSetChanged()
        if (state.largeCards != oldState?.largeCards) {
            updateLargeCards()
        }
        handler.postDelayed(HandlerTask {
            nonDisplay(loader)
        }, 1000)
    }

    private fun delayedOnCardsContentChanged(state: State, oldState: State?) {
        // Without a previous state there is nothing to diff.
        oldState ?: return
        // Keys whose value differs from the old map, which also include newly added keys; removed
        // keys are not listed. If card 7 changes its price, key 7 lands here and every position
        // whose id is 7 is refreshed.
        val shopCardsChanged = state.shopCards.filter { it.value != oldState.shopCards[it.key] }.keys
        val shopItemsChanged = state.shopItems.filter { it.value != oldState.shopItems[it.key] }.keys
        val dataSetChanged = (shopCardsChanged + shopItemsChanged).toSet()
        updateItems()
        dataSetChanged.forEach { changedItemId ->
            getPositionsById(changedItemId).forEach {
                adapter.notifyItemChanged(it)
            }
        }

        if (state.largeCards != oldState.largeCards) {
            updateLargeCards()
        }
    }

    // fillShowcase clears items, so it must run before fillItems appends the category sections.
    private fun updateItems() {
        fillShowcase()
        fillItems()
        adapter.setItems(items)
    }

    // An id can appear in more than one row, for example as a showcase card and as an item in its
    // category, so all matching indices are returned in list order.
    private fun getPositionsById(adapterDataId: Long): Set<Int> {
        return items.foldIndexed(linkedSetOf()) { index: Int, set: LinkedHashSet<Int>, item: ShopItemAdapterDataBase ->
            if (item.getItemId() == adapterDataId) {
                set.add(index)
            }
            set
        }
    }

    // Runs on every state change. During the tutorial, while the initial step is unchanged and the
    // step is CONFIRM_CRYSTALS_PURCHASE, it dispatches a coin purchase of one unit of the tutorial
    // pack. getValue throws if that pack is not in the item map.
    private fun restartTutorialIfNeed() {
        if (!store.state.lobbyTutorialState.isTutorialInProgress()) return
        if (store.state.lobbyTutorialState.isInitStepChanged) return
        when (store.state.lobbyTutorialState.currentStep) {
            AndroidLobbyTutorialStep.CONFIRM_CRYSTALS_PURCHASE -> {
                val packId = store.state.lobbyTutorialState.crystalPackId
                store.dispatch(InitPurchaseForCoin(store.state.shop.shopItems.items.getValue(packId), 1, PurchaseSourceCategory.SHOP))
            }
            else -> {
                return
            }
        }
    }

    // Builds the showcase in three parts: medium cards with pinned ones first and then by
    // sortIndex, then the showcase header, then small cards in pseudo-sort order. Medium cards use
    // getValue and throw on a missing item, while small cards without a card or item are skipped.
    private fun fillShowcase() {
        items.clear()
        state.shopCards.asSequence()
                .filter { it.value.type == CardTypeEnum.MEDIUM }
                .sortedWith(compareBy({ !it.value.pinned }, { it.value.sortIndex }))
                .forEach { (itemId, card) -> items.add(ShopCardAdapterData(card, state.shopItems.getValue(itemId))) }

        items.add(ShopShowcaseCategoryAdapterData())

        getPseudoSortSmallCards(state.shopCards).forEach { itemId ->
            val card = state.shopCards[itemId] ?: return@forEach
            val shopItem = state.shopItems[itemId] ?: return@forEach
            items.add(ShopCardAdapterData(card, shopItem))
        }
    }

    // Old views are removed and detached before new ones are made; with no large cards, the
    // no-discount layout is inflated instead.
    private fun updateLargeCards() {
        largeShopCardLayout.removeAllViews()
        largeCardViews.forEach { it.detach() }
        largeCardViews.clear()
        if (state.largeCards.isEmpty()) {
            LayoutInflater.from(requireContext()).inflate(R.layout.shop_no_discount, largeShopCardLayout, true)
        } else {
            state.largeCards.forEach { (shopItemId, card) ->
                val cardView = ShowcaseItem(
                        context = requireContext(),
                        shopItem = state.shopItems.getValue(shopItemId),
                        shopCard = card)
                cardView.setOnClickListener {
                    // Inactive cards ignore clicks, and the item is looked up from the current
                    // state at click time rather than the state captured when the view was built.
                    if (card.isActive()) {
                        val shopItem = state.shopItems.getValue(shopItemId)
                        // Passing no category sends large cards straight to payment, never to the
                        // kit info screen.
                        onItemClicked(null, shopItem)
                    }
                }
                largeShopCardLayout.addView(cardView)
                largeCardViews.add(cardView)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every scroll re-evaluates which category is on screen.
        recyclerView.viewTreeObserver.addOnScrollChangedListener {
            selectCategoryForScrolling()
        }
    }

    // Maps each visible child to its adapter position and groups the positions by category; the
    // category with the largest sum of positions wins. With positions 10 and 11 in A (sum 21) and
    // 12 in B (sum 12), A is selected. Index childCount yields null from getChildAt and is dropped
    // by mapNotNull.
    private fun selectCategoryForScrolling() {
        if (!isDrawn) return
        (0..recyclerView.childCount)
                .asSequence()
                .mapNotNull { recyclerView.getChildAt(it) }
                .map { layoutManager.getPosition(it) }
                .groupBy {
                    categoryByPosition(it)
                }
                .maxByOrNull { it.value.sum() }?.key?.let { category ->
                    val description = viewCategories[category] ?: fallbackCategoryDescription
                    selectCategory(description)
                }
    }

    // Showcase rows count as NO_CATEGORY, and any other data type throws.
    private fun categoryByPosition(position: Int): ShopCategoryEnum {
        return when (val item = items[position]) {
            is ShopItemAdapterData -> state.categories.getValue(item.shopItem.categoryId).type
            is ShopCategoryAdapterData -> state.categories.getValue(item.id).type
            is ShopCardAdapterData -> ShopCategoryEnum.NO_CATEGORY
            is ShopShowcaseCategoryAdapterData -> ShopCategoryEnum.NO_CATEGORY
            else -> throw IllegalStateException()
        }
    }

    private fun selectCategory(category: ShopCategoryDescription) {
        // Id 0 from the fallback description becomes null, the showcase. On a change, it
        // dispatches the menu tab for the category and resets the selected category to
        // NO_CATEGORY.
        val categoryId = if (category.categoryId == 0L) null else category.categoryId
        val storeSelectCategoryId = selectCategoryId != categoryId

        if (storeSelectCategoryId) {
            val selectTab = state.categories[categoryId]?.type ?: ShopCategoryEnum.NO_CATEGORY
            store.dispatch(SelectMenuCategory(selectTab))
            store.dispatch(SelectCategory(ShopCategoryEnum.NO_CATEGORY))
            selectCategoryId = categoryId
        }
    }

    // stopScroll halts any fling so the jump to the section header is not overridden; offset 0
    // puts the header at the top.
    private fun scrollToSelectedCategory() {
        findPositionForCategory(state.selectedCategory)?.let {
            recyclerView.stopScroll()
            layoutManager.scrollToPositionWithOffset(it, 0)
        }
    }

    private fun findPositionForCategory(category: ShopCategoryEnum): Int? {
        // The index of the first header of that category type, or null when none is in the list.
        return items.indexOfFirst { it is ShopCategoryAdapterData && state.categories.getValue(it.id).type == category }.takeIf { it >= 0 }
    }

    // Skips categories listed in ShopMenuFragment.excludedCategories and adds a header only for
    // categories that have items. The coin bonus layout is used only for COINS while the bonus
    // flag is set, and probabilities are shown only for loot and event boxes.
    private fun fillItems() {
        sortedCategory.filter { !ShopMenuFragment.excludedCategories.contains(it.type) }.forEach { category ->
            val categoryName = getCategoryName(category.id)
            val categoryDescription = getCategoryDescription(category.id)
            val categoryId = category.id
            val categoryDesc = ShopCategoryDescription(categoryName, categoryDescription, categoryId, requireContext())
            viewCategories[category.type] = categoryDesc
            val itemsOfCategory = collectItemSelectCategory(category.id)
            val coinsBonusCategoryRes = if (category.type == ShopCategoryEnum.COINS && state.isCoinFirstPurchaseBonusEnabled) R.layout.shop_coins_category_bonus else null
            when {
                itemsOfCategory.isNotEmpty() -> {
                    val isContainerProbability = state.isShowContainerProbabilities && (category.type == ShopCategoryEnum.LOOT_BOXES || category.type == ShopCategoryEnum.EVENT_BOXES)
                    items.add(ShopCategoryAdapterData(
                        id = category.id,
                        name = getCategoryName(category.id),
                        description = getCategoryDescription(category.id),
                        bonusLayout = coinsBonusCategoryRes,
                        isShowContainersProbabilities = isContainerProbability
                    ))
                }
            }
            itemsOfCategory.forEach { items.add(ShopItemAdapterData(it)) }
        }
    }

    // Kits open their info screen after selecting the item, and everything else, including a null
    // category, goes to payment with amount 1.
    private fun onItemClicked(category: Category?, shopItem: ShopItem) {
        when (category?.type) {
            ShopCategoryEnum.KITS -> {
                store.dispatch(SelectItem(shopItem.id))
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop.ShopItemInfo(shopItem.id)))
            }
            else -> initPayment(store, shopItem, 1, PurchaseSourceCategory.SHOP)
        }
    }

    // first() throws when no category has this id.
    private fun getCategoryName(categoryId: Long?) = state.categories.filterValues { it.id == categoryId }.values.first().name

    private fun getCategoryDescription(categoryId: Long?) = state.categories.filterValues { it.id == categoryId }.values.first().description

    // Reads the item map from the store directly rather than from the projected State, sorted by
    // orderIndex.
    private fun collectItemSelectCategory(categoryId: Long): List<ShopItem> = store.state.shop.shopItems.items.filterValues { it.categoryId == categoryId }.values.sortedBy { it.orderIndex }

    override fun onDestroy() {
        super.onDestroy()

        viewCategories.clear()

        // Reset so a recreated view cannot select categories from scroll events before its first
        // posted layout task runs.
        isDrawn = false
    }

    // Data class equality is what onChange relies on to compare whole maps between the new and old
    // state.
    data class State(
            val categories: Map<Long, Category>,
            val selectedCategory: ShopCategoryEnum,
            val showCaseReloadInProgress: Boolean,
            val shopItems: Map<Long, ShopItem>,
            val shopCards: Map<Long, ShopCard>,
            val largeCards: Map<Long, ShopCard>,
            val isCoinFirstPurchaseBonusEnabled: Boolean,
            val isShowContainerProbabilities: Boolean = false
    ) : RState
}
