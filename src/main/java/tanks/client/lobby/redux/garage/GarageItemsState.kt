/*
 * Builds an immutable view of the player's garage by merging depot, mounted, market and skin item
 * objects into composite items grouped by base id, ordered so that owned groups come first and
 * then groups the user's rank already unlocks. Lookup tables by item id and by view category are
 * derived from that map whenever an instance is created. Selectors, price calculations and
 * purchase checks read these tables together with the current user from the store. Every change,
 * such as mounting, unmounting, equipping a skin or taking an item off sale, returns a new
 * instance built from an updated base map and leaves the original untouched.
 */
package tanks.client.lobby.redux.garage

import alternativa.ServiceDelegate

import com.minofen.redux.Store

import kotlin.comparisons.compareBy

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.createItemPropertyParamsService
import tanks.client.lobby.redux.user.User

/**
 * Equality and hashing cover only itemsByBase, so the derived tables and the user read from the
 * store take no part in them. The map's iteration order is the display order that the category
 * selectors keep.
 */
data class GarageItemsState(private val itemsByBase: Map<Long, GarageCompositeItem> = mapOf()) {
    companion object {
        /**
         * Resolved through the service delegate and read lazily, both for the rank used in sorting
         * and for the user getter at the end of the class.
         */
        private val store by ServiceDelegate<Store<TOState>>(Store::class, null)

        /**
         * Composite items are keyed by base id, so every modification of one base ends up in the
         * same group.
         */
        internal val keySelector: (GarageItem) -> Long = { it.baseId }

        /**
         * Upper bound on resistance slots in use, checked by mountResistance before it mounts a
         * resistance into a new slot.
         */
        const val MAX_MOUNTED_RESISTANCE = 4

        /**
         * The user's rank is read once, during construction, so the order of groups is fixed until
         * a new state is built from fresh objects.
         */
        private fun mergeGarageItems(
            garage: GarageObject,
            itemObjects: Set<GarageItemObject>,
            mountedItemObjects: Set<GarageItemObject>,
            garageItems: Set<GarageItemObject>,
            skins: Set<GarageItemObject>
        ): Map<Long, GarageCompositeItem> {
            val temperatureAutoDecrement = garage.temperatureCC.temperatureAutoDecrement
            val itemPropertyParamsService = createItemPropertyParamsService(temperatureAutoDecrement.toDouble())

            // Items are grouped first, then the groups are sorted; each GarageItem gets the
            // temperature-based property parameters.
            val merged = merge(itemPropertyParamsService, itemObjects, mountedItemObjects, garageItems, skins)
            // The same rank then drives the sort.
            return sort(merged, store.state.user.rank)
        }

        private fun merge(
            itemPropertyParamsService: ItemPropertyParamsService,
            itemObjects: Set<GarageItemObject>,
            mountedItemObjects: Set<GarageItemObject>,
            garageItems: Set<GarageItemObject>,
            skins: Set<GarageItemObject>
        ): Map<Long, GarageCompositeItem> {
            // Mutable buckets keyed by base id, collected in insertion order and turned into
            // composite items at the end.
            val groupedMap = hashMapOf<Long, MutableList<GarageItem>>()

            // Group markers of all depot items, passed to every created item whatever set it came
            // from.
            val colorGroup = itemObjects.mapNotNull { it.grouped?.group }.toSet()

            // Skins are added first, neither owned nor mounted.
            skins.map {
                GarageItem.create(
                    itemPropertyParamsService,
                    it,
                    mounted = false,
                    owned = false,
                    colorGroup)
            }
                    .forEach {
                        groupedMap.getOrPut(keySelector(it)) { mutableListOf() }.add(it)
                    }

            // Depot items that also appear in the mounted set are skipped here, so each id is
            // added once, with the mounted flag, by the next step.
            itemObjects
                    .filter { item -> mountedItemObjects.none { it.id == item.id } }
                    .map {
                        GarageItem.create(
                            itemPropertyParamsService,
                            it, mounted = false, owned = true,
                            colorGroup)
                    }
                    .forEach {
                        groupedMap.getOrPut(keySelector(it)) { mutableListOf() }.add(it)
                    }
            // Mounted items are always owned.
            mountedItemObjects
                    .map {
                        GarageItem.create(
                            itemPropertyParamsService,
                            it,
                            mounted = true,
                            owned = true,
                            colorGroup)
                    }
                    .forEach {
                        groupedMap.getOrPut(keySelector(it)) { mutableListOf() }.add(it)
                    }
            // Market items are added only while their time period is enabled and only if the same
            // item is not already in a bucket.
            garageItems.asSequence()
                    .filter { item -> item.timePeriod.isEnabled }
                    .filterNot {
                        // Without a modification, the item is dropped when a bucket already exists
                        // under its own id. With one, it is dropped only when its base's bucket
                        // already holds an item with that id.
                        val modification = it.modification
                        if (modification == null) {
                            it.id in groupedMap
                        } else {
                            groupedMap[modification.baseItemId]?.any { groupItem -> groupItem.id == it.id } ?: false
                        }
                    }
                    .map {
                        GarageItem.create(
                            itemPropertyParamsService,
                            it, mounted = false, owned = false,
                            colorGroup)
                    }
                    .forEach {
                        groupedMap.getOrPut(keySelector(it), { mutableListOf() }).add(it)
                    }

            // GarageCompositeItem receives the items in arrival order as nonSortedItems.
            return groupedMap.mapValues { GarageCompositeItem(nonSortedItems = it.value) }
        }

        /**
         * String keys compare "false" before "true", so negated flags put the wanted groups first.
         * For example, with rank 10, an owned group comes before an unowned one, then groups with
         * minRank 5 come before groups with minRank 12, and ties fall back to minRank and then
         * position.
         */
        private fun sort(groupedMap: Map<Long, GarageCompositeItem>, userRank: Int): Map<Long, GarageCompositeItem> {
            // associate builds an insertion-ordered map, so the sorted order survives as
            // itemsByBase's iteration order.
            return groupedMap.entries
                    .sortedWith(compareBy({ (!it.value.anyOwned).toString() },
                            { (it.value.minRank > userRank).toString() },
                            { it.value.minRank }, { it.value.position }))
                    .associate { it.key to it.value }
        }
    }

    /**
     * Entry point for raw server objects; the primary constructor is used by the transitions that
     * already hold a merged map.
     */
    constructor(
        garageObject: GarageObject,
        depot: Set<GarageItemObject>,
        mounted: Set<GarageItemObject>,
        market: Set<GarageItemObject>,
        skins: Set<GarageItemObject>) :
            this(mergeGarageItems(
                    garageObject,
                    depot,
                    mounted,
                    market,
                    skins
            ))

    /**
     * Flattened index of every item across all groups. If an id appeared twice, associateBy would
     * keep the last one.
     */
    private val itemsById = itemsByBase.values.flatMap { it.items }.associateBy { it.id }

    /**
     * groupBy keeps the order of itemsByBase, so each category list is already in the sorted
     * order.
     */
    val itemsByCategory = itemsByBase.values
            .groupBy { it.viewCategory }

    /**
     * Returns an empty list for a category with no items, and otherwise keeps only entries that
     * pass filterItemByCategory.
     */
    fun selectByCategory(category: ItemViewCategoryEnum): List<GarageCompositeItem> {
        return itemsByCategory[category]
            .orEmpty()
            .asSequence()
            .filter { item -> filterItemByCategory(item) }
            .toList()
    }

    /**
     * Items that are neither buyable, owned nor a kit are also dropped. Booleans compare false
     * before true, so each key moves its condition to the front.
     */
    fun selectByCategorySorted(category: ItemViewCategoryEnum): List<GarageCompositeItem> {
        // Kit and inventory categories skip the owned-first key.
        val needBgShown = listOf(ItemViewCategoryEnum.KIT, ItemViewCategoryEnum.INVENTORY).contains(category).not()
        // Order: owned premium items, then owned items where the background is shown, then premium
        // items if the user has premium, then by distance from the user's rank, then non-premium
        // before premium, then position.
        val filteredAndSorted = selectByCategory(category)
            .filter { item -> item.current.buyable || item.anyOwned || item.current.isKit() }
            .sortedWith(
                compareBy<GarageCompositeItem>(
                    { !it.isPremium || !it.anyOwned },
                    { !needBgShown || !it.anyOwned },
                    { !user.hasPremium || !it.isPremium },
                    { getRank(user, it) },
                    { it.isPremium },
                    { it.position }
                )
            )
        return filteredAndSorted
    }

    /**
     * Takes the first item of each group that is not a modification item; a group with no items
     * would throw here.
     */
    fun getGarageItemsForUnmodifiable(category: ItemViewCategoryEnum): Sequence<GarageItem> {
        return itemsByCategory[category]
            .orEmpty()
            .asSequence()
            .filter { !it.isModificationItem }
            .map { it.items[0] }
    }

    /**
     * Items whose rank range includes the user's rank get 0 and sort first. Below the range the
     * key is minRank, above it maxRank; for example, user rank 3 against range 5..9 gives 5.
     */
    private fun getRank(user: User, item: GarageCompositeItem) = when {
        user.normalizedRank < item.minRank -> item.minRank
        user.normalizedRank > item.maxRank -> item.maxRank
        else -> 0
    }

    /**
     * Rejects groups whose current item is neither owned nor buyable, kits that would not save the
     * user anything, and groups whose maxRank is below the user's rank.
     */
    private fun filterItemByCategory(item: GarageCompositeItem): Boolean {
        val isPurchaseAvailable =
            item.current.run { owned || buyable }
        if (!isPurchaseAvailable) return false

        // The current kit item must carry a kit here, otherwise the non-null assertion throws.
        val isKitAvailable = if (item.viewCategory == ItemViewCategoryEnum.KIT) {
            val currentKit = item.current.kit!!
            val allItemsCountable = currentKit.items.all { getItemById(it.id).countable }

            // the next available kit is checked when there is one
            val kit = if (allItemsCountable) {
                // A kit with a non-countable part is shown only when a next available item exists,
                // because a missing next item returns false right away.
                item.getNextAvailableItem()?.kit ?: currentKit
            } else {
                item.getNextAvailableItem()?.kit ?: return false
            }

            var totalPrice = 0
            var ownedPrice = 0
            for (kitItem in kit.items) {
                val kitGarageItem = getItemById(kitItem.id)
                val price = kitGarageItem.getPrice(kitItem.count)
                totalPrice += price
                if (kitGarageItem.owned && !kitGarageItem.countable) {
                    ownedPrice += price
                }
            }

            // the kit discount has to outweigh the price of already owned items
            val discount = totalPrice - (totalPrice * (1.0 - kit.discountInPercent / 100.0)).toInt()
            // Worked example: a total of 1000 at 25 percent gives 1000 minus 750, a discount of
            // 250. Owned non-countable parts worth 300 then leave -50, so the kit is hidden. toInt
            // truncates the discounted total.
            discount - ownedPrice > 0

        } else true

        // The rank check runs even for kits that pass.
        return item.maxRank >= user.normalizedRank && isKitAvailable
    }

    /**
     * An unknown item id throws from getValue before the composite lookup; the custom exception
     * covers an id whose base group is missing.
     */
    fun getCompositeItemById(itemId: Long): GarageCompositeItem {
        // The base id comes from the item itself, so modifications resolve to their shared group.
        return itemsByBase[itemsById.getValue(itemId).baseId] ?: throw ItemByCompositeItemNotFoundException(itemId)
    }

    fun getItemById(itemId: Long): GarageItem {
        return itemsById.getValue(itemId)
    }

    /**
     * Lets callers test for an id before calling the throwing lookups.
     */
    fun containsItemById(itemId: Long): Boolean {
        return itemsById.containsKey(itemId)
    }

    val items: Collection<GarageItem>
        get() = itemsById.values

    /**
     * Unlike the generated data-class copy, this overload rebuilds the item's group with only the
     * item of the same id replaced by cloner's result. The base must exist in itemsByBase or
     * getValue throws.
     */
    fun copy(item: GarageItem, cloner: (GarageItem) -> GarageItem) =
        GarageItemsState(
            itemsByBase + (
                    keySelector(item) to
                            GarageCompositeItem(
                                nonSortedItems = itemsByBase.getValue(item.baseId).items.map {
                                    // Items are matched by id; the other members of the group are
                                    // reused as they are.
                                    if (it.id == item.id) {
                                        cloner.invoke(it)
                                    } else {
                                        it
                                    }
                                }
                            )
                    )
        )

    /**
     * Only the plain-item branch uses amount. Kits are priced as the sum of their parts and
     * modifications by their composite.
     */
    fun getPrice(item: GarageItem, amount: Int = 1, discounted: Boolean = false): Int {
        return when {
            // kit is not composite item
            item.kit != null -> getKitPrice(item.kit, discounted)
            // modification is not composite item
            item.modification != null -> getPriceForModification(item, discounted)
            else -> item.getPrice(amount, discounted)
        }
    }

    /**
     * Dispatches the same way as getPrice, so kit and modification items get their own purchase
     * rules.
     */
    fun getPurchaseData(itemId: Long, amount: Int = 1): ItemPurchaseData {
        val item = getItemById(itemId)
        return when {
            item.kit != null -> getKitPurchaseData(itemId, amount)
            item.modification != null -> getModificationPurchaseData(itemId, amount)
            else -> {
                // The discounted total is compared with both the crystal and the coin balance.
                val totalPriceWithDiscount = item.getPrice(amount, true)

                // exception of rule: the item buyable if it countable and if it already was bought
                val buyable = item.buyable && (!item.owned || item.countable)

                // For plain items, isAvailable and nextIsBuyable share the same value.
                ItemPurchaseData(
                    isAvailable = buyable,
                    nextIsBuyable = buyable,
                    item = item,
                    amount = amount,
                    priceWithoutDiscount = item.getPrice(amount, false),
                    priceWithDiscount = totalPriceWithDiscount,
                    discountInPercent = item.discountPercent,
                    isSellingForCrystals = item.isSellingForCrystal,
                    isSellingForCoins = item.isSellingForCoin,
                    isAvailableByCrystals = item.isSellingForCrystal && (user.crystals >= totalPriceWithDiscount),
                    isAvailableByCoins = item.isSellingForCoin && (user.coins >= totalPriceWithDiscount),
                    isAvailableByRank = item.isAvailableByRank(),
                    minRank = item.minRank,
                    isAvailableByPremium = item.isAvailableByPremium()
                )
            }
        }
    }

    /**
     * The caller must pass a kit item, otherwise IllegalArgumentException is thrown. Ownership of
     * the kit or its parts is not considered here.
     */
    private fun getKitPurchaseData(itemId: Long, number: Int = 1): ItemPurchaseData {
        val item = getItemById(itemId)
        if (item.kit == null) {
            throw IllegalArgumentException()
        } else {
            // The kit price is computed once and then multiplied by number, so rounding happens
            // per kit: a 999 kit at 15 percent costs 849, and 2 kits cost 1698.
            val totalPriceWithDiscount = getKitPrice(item.kit, true) * number

            val buyable = item.buyable

            return ItemPurchaseData(
                isAvailable = buyable,
                nextIsBuyable = buyable,
                item = item,
                amount = number,
                priceWithoutDiscount = getKitPrice(item.kit, false) * number,
                priceWithDiscount = totalPriceWithDiscount,
                discountInPercent = item.kit.discountInPercent,
                isSellingForCrystals = item.isSellingForCrystal,
                isSellingForCoins = item.isSellingForCoin,
                isAvailableByCrystals = item.isSellingForCrystal && (user.crystals >= totalPriceWithDiscount),
                isAvailableByCoins = item.isSellingForCoin && (user.coins >= totalPriceWithDiscount),
                isAvailableByRank = item.isAvailableByRank(),
                minRank = item.minRank,
                isAvailableByPremium = item.isAvailableByPremium()
            )
        }
    }

    /**
     * Purchase data describes the composite's next item, the one that would be bought next, not
     * the requested one.
     */
    private fun getModificationPurchaseData(itemId: Long, number: Int = 1): ItemPurchaseData {
        val item = getItemById(itemId)

        if (item.modification == null) {
            throw IllegalArgumentException()
        }

        var buyable = item.buyable
        val nextItem = getCompositeItemById(itemId).nextItem
        val modificationItem: GarageItem
        val currentItemBuyable: Boolean
        val price: Int
        val priceWithDiscount: Int
        val discountInPercent: Int

        // With a next item, prices, discount and nextIsBuyable come from it, while isAvailable
        // still reflects the requested item.
        if (nextItem != null) {
            modificationItem = nextItem
            price = nextItem.getPrice(number, false)
            priceWithDiscount = nextItem.getPrice(number, true)
            discountInPercent = nextItem.discountPercent
            currentItemBuyable = nextItem.buyable
        } else {
            // Without a next item, the requested item is reported as not available and every price
            // is zero.
            modificationItem = item
            buyable = false
            currentItemBuyable = false
            price = 0
            priceWithDiscount = 0
            discountInPercent = 0
        }

        return ItemPurchaseData(
            isAvailable = buyable,
            nextIsBuyable = currentItemBuyable,
            item = modificationItem,
            amount = number,
            priceWithoutDiscount = price,
            priceWithDiscount = priceWithDiscount,
            discountInPercent = discountInPercent,
            isSellingForCrystals = modificationItem.isSellingForCrystal,
            isSellingForCoins = modificationItem.isSellingForCoin,
            isAvailableByCrystals = modificationItem.isSellingForCrystal && (user.crystals >= priceWithDiscount),
            isAvailableByCoins = modificationItem.isSellingForCoin && (user.coins >= priceWithDiscount),
            isAvailableByRank = modificationItem.isAvailableByRank(),
            minRank = modificationItem.minRank,
            isAvailableByPremium = modificationItem.isAvailableByPremium()
        )
    }

    /**
     * The price comes from the composite containing the item, not from the item on its own.
     */
    private fun getPriceForModification(item: GarageItem, withDiscount: Boolean): Int {
        return getCompositeItemById(item.id).getPrice(withDiscount)
    }

    /**
     * Parts are priced from priceWithoutDiscount times count; the kit discount is applied to the
     * sum with integer division.
     */
    private fun getKitPrice(kit: Kit, withDiscount: Boolean = false): Int {
        val sum = kit.items
            .map { getItemById(it.id).priceWithoutDiscount * it.count }
            .sum()

        // For example, a sum of 1000 at 15 percent gives 1000 times 85 divided by 100, which is
        // 850.
        return if (withDiscount)
            (sum * (100 - kit.discountInPercent) / 100)
        else sum
    }

    /**
     * The order of branches matters: droppable gold and rank or premium locks are rejected before
     * countable items are accepted.
     */
    fun isBuyable(itemId: Long): Boolean {
        val compositeItem = getCompositeItemById(itemId)

        // A group counts as locked only if it is available neither by rank nor by premium.
        return when {
            compositeItem.current.isDroppableGold -> false
            !compositeItem.isAvailableByRank && !compositeItem.isAvailableByPremium -> false
            compositeItem.current.countable -> true
            compositeItem.current.isKit() -> {
                val items =
                    compositeItem.current.kit!!.items
                        .map { getItemById(it.id) }

                items.all { it.countable } || (compositeItem.getNextAvailableItem() != null)
            }
            else -> compositeItem.getNextAvailableItem() != null
        }
    }

    /**
     * Resistance modules use indexed slots; every other category allows one mounted item.
     */
    fun mount(item: GarageItem, index: Int = 0): GarageItemsState {
        return if (item.category == ItemCategoryEnum.RESISTANCE_MODULE) {
            mountResistance(item, index)
        } else {
            mountItem(item)
        }
    }

    /**
     * Unmounts the first mounted item in the target's view category, then mounts the target. The
     * category must have items or getValue throws.
     */
    private fun mountItem(item: GarageItem): GarageItemsState {
        // Only the first mounted item found is cleared.
        val currentMountedItem = itemsByCategory.getValue(item.viewCategory)
                .flatMap { it.items }
                .firstOrNull { it.mounted }

        // The unmount is written into its own map so that the mount step below starts from it,
        // even when both items share a base.
        val afterUnmount = if (currentMountedItem != null) {
            val unmounted = itemsByBase
                    .getValue(currentMountedItem.baseId)
                    .update(currentMountedItem.id) { copy(mounted = false) }
            itemsByBase + (currentMountedItem.baseId to unmounted)
        } else itemsByBase

        // Reading from afterUnmount keeps the earlier unmount when the target is in the same
        // group.
        val mounted = afterUnmount.getValue(item.baseId).update(item.id) { copy(mounted = true) }
        return GarageItemsState(afterUnmount + (item.baseId to mounted))
    }

    /**
     * Every item is looked up by id first, so an unknown id throws before any change. Each listed
     * item ends up owned and mounted.
     */
    fun updateMounted(itemsId: List<Long>): GarageItemsState {
        val mountedItems = itemsId.map { getItemById(it) }
        val allCategoryItems = mountedItems.flatMap { itemsByCategory.getValue(it.viewCategory) }
        val currentMountedItems = allCategoryItems
            .flatMap { it.items }
            .filter { it.mounted }
        // Clears the mounted flag on every mounted item in the categories of the listed items.
        val afterUnmount = if (currentMountedItems.isNotEmpty()) {
            itemsByBase + currentMountedItems
                .map {
                    it.baseId to itemsByBase
                        .getValue(it.baseId)
                        .update(it.id) { copy(mounted = false) }
                }
        } else itemsByBase
        // The listed items are mounted on top of the unmounted map.
        return GarageItemsState(
            afterUnmount + mountedItems
                .map {
                    it.baseId to afterUnmount
                        .getValue(it.baseId)
                        .update(it.id) { copy(owned = true, mounted = true) }
                }
        )
    }

    /**
     * An exception is thrown before any change, so the state stays as it was when the limit is
     * reached. The index is stored without a range check.
     */
    private fun mountResistance(item: GarageItem, index: Int): GarageItemsState {
        // This counts distinct mount indices. Re-mounting an already mounted resistance uses no
        // new slot, so it is not limited.
        if (!getItemById(item.id).mounted && getMountedResistances().size >= MAX_MOUNTED_RESISTANCE)
            throw RuntimeException("Can not install more than $MAX_MOUNTED_RESISTANCE resistances")

        // The mount index is stored on the item so that getMountedResistances can report occupied
        // slots.
        val resistance = itemsByBase
                .getValue(item.baseId)
                .update(item.id) { copy(mounted = true, mountIndex = index) }
        return GarageItemsState(itemsByBase + (item.baseId to resistance))
    }

    /**
     * Only the mounted flag is cleared; mountIndex is kept on the item.
     */
    fun unMount(item: GarageItem): GarageItemsState {
        val resistance = itemsByBase
                .getValue(item.baseId)
                .update(item.id) { copy(mounted = false) }
        return GarageItemsState(itemsByBase + (item.baseId to resistance))
    }

    /**
     * A mounted current item keeps its own slot. Otherwise the lowest free index below
     * unlockedSlots is returned, for example 1 with 3 slots and {0, 2} taken, or null when none is
     * free.
     */
    fun getAvailableMountIndexForResistance(unlockedSlots: Int, item: GarageItem): Int? {
        val current = itemsByBase.getValue(item.baseId).current

        // This checks only the group's current item.
        return if (current.mounted) {
            current.mountIndex
        } else {
            val mountedResistances = getMountedResistances()
            (0 until unlockedSlots).toSet().minus(mountedResistances).firstOrNull()
        }
    }

    /**
     * Takes the first mounted item of each resistance group. Throws from getValue if the state has
     * no resistance category.
     */
    private fun getMountedResistances(): Set<Int> {
        return itemsByCategory.getValue(ItemViewCategoryEnum.RESISTANCE)
                .mapNotNull { it.items.firstOrNull { item -> item.mounted } }
                .map { it.mountIndex }
                .toSet()
    }

    /**
     * Scans every item and keeps those listed in availableSkins; the order follows itemsById, not
     * the list.
     */
    fun getSkins(item: GarageItem): List<GarageItem> {
        return itemsById.values
                .filter {
                    item.availableSkins.contains(it.id)
                }
    }

    fun getShotSkins(item: GarageItem): List<GarageItem> {
        return itemsById.values
                .filter {
                    item.availableShotSkins.contains(it.id)
                }
    }

    /**
     * updateAll sets the skin on every item in the base group, so all its modifications share the
     * skin choice.
     */
    fun mountSkin(skin: GarageItem, item: GarageItem): GarageItemsState {
        val newItem = itemsByBase
                .getValue(item.baseId)
                .updateAll { copy(mountedSkin = skin.id) }

        return GarageItemsState(itemsByBase + (item.baseId to newItem))
    }

    fun mountShotSkin(skin: GarageItem, item: GarageItem): GarageItemsState {
        val newItem = itemsByBase
                .getValue(item.baseId)
                .updateAll { copy(mountedShotSkin = skin.id) }

        return GarageItemsState(itemsByBase + (item.baseId to newItem))
    }

    /**
     * Entries are matched by their base-id keys. In each match, buyable is cleared on the item
     * whose id equals that key, so an id with no group of its own changes nothing.
     */
    fun removeFromSale(items: List<GarageItem>): GarageItemsState {
        val ids = items.map { it.id }

        // Other groups are kept as they are, since the result is merged over itemsByBase.
        val removedFromSale = itemsByBase
                .filter { ids.contains(it.key) }
                .toList()
                .associate {
                    it.first to it.second.update(it.first) { copy(buyable = false) }
                }

        return GarageItemsState(itemsByBase + removedFromSale)
    }

    /**
     * Replaces the count on the item with the matching id within its existing group; the item's
     * base must already be in the state.
     */
    fun addNewNewItemToDepot(newItem: GarageItem, count: Int): GarageItemsState {
        return copy(newItem) {
            // Non-countable items are marked owned; for countable items only the count changes.
            if (!it.countable) {
                it.copy(owned = true, count = count)
            } else {
                it.copy(count = count)
            }
        }
    }

    class ItemByCompositeItemNotFoundException(itemId: Long) : RuntimeException("Internal error. Item: $itemId")

    /**
     * Read from the store on each access, so purchase checks and sorting use the latest balance,
     * rank and premium state.
     */
    private val user: User
        get() = store.state.user
}
