/*
 * Groups the modifications of one garage item, sorted by modification index (a null modification
 * counts as 0), and derives purchase and display state from them. The current item is the
 * highest-index owned one, or the lowest one when none is owned. The rank and premium checks read
 * the user from the store state when the instance is built. Instances are immutable: the update
 * methods return a new composite built from mapped items.
 */
package tanks.client.lobby.redux.garage

import alternativa.ServiceDelegate
import com.minofen.redux.Store
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.User

class GarageCompositeItem (nonSortedItems: List<GarageItem>) {

    companion object {
        private val store : Store<TOState> by ServiceDelegate()
    }

    init {
        // An empty list throws IllegalStateException here, so the later calls to items.first()
        // always have an element.
        check(nonSortedItems.isNotEmpty())
    }

    val items: List<GarageItem> = nonSortedItems.sortedBy { it.modification?.modificationIndex ?: 0 }

    val anyOwned = items.any { it.owned }
    val anyMounted = items.any { it.mounted }

    /**
     * For owned flags [true, true, false] after sorting, current is the second item.
     */
    val current : GarageItem = items.lastOrNull { it.owned } ?: items.first()
    val position = current.position

    val minRank = current.minRank
    val maxRank = current.maxRank

    val isAvailableByRank = user.rank >= minRank

    val isPremium = current.isPremium
    val isAvailableByPremium = user.hasPremium || !isPremium

    val viewCategory: ItemViewCategoryEnum = items.first().viewCategory

    val isModificationItem: Boolean = items.size > 1

    fun update(id: Long, updater: GarageItem.() -> GarageItem) =
        GarageCompositeItem(items.map { if (it.id == id) updater(it) else it })

    fun updateAll(updater: GarageItem.() -> GarageItem) =
        GarageCompositeItem(items.map { updater(it) })

    fun getNextAvailableItem(): GarageItem? {
        fun getIndex(modification: ModificationCC?) : Byte {
            return modification?.modificationIndex ?: 0.toByte()
        }

        // With nothing owned, the lowest grade is next. Otherwise the next item is the first
        // unowned one above the current index, or null when current is the top grade.
        return when (anyOwned) {
            false -> items.first()
            true -> items
                .filter { !it.owned }
                .firstOrNull { getIndex(it.modification) > getIndex(current.modification) }
        }
    }

    val nextItem : GarageItem?
        get() = getNextAvailableItem()

    /**
     * This is 0 when there is no next item.
     */
    fun getPriceForNextModification(discountable: Boolean) =
        getNextAvailableItem()?.run {
            if (discountable) {
                priceWithDiscount
            } else {
                priceWithoutDiscount
            }
        } ?: 0

    /**
     * With a current index of 1, a candidate at 2 gives true and a candidate at 3 gives false.
     */
    fun isNextGrade(nextBuyableItem: GarageItem) : Boolean =
        (nextBuyableItem.modification?.modificationIndex ?: 0.toByte()) -
            (current.modification?.modificationIndex ?: 0.toByte()) == 1

    fun getPrice(discountable: Boolean) : Int =
        getPriceForNextModification(discountable)

    fun isAvailableGradeByRank(grade: Byte) =
        items.firstOrNull { it.modification?.modificationIndex == grade }?.let { it.minRank <= user.rank } ?: false

    fun getItemByModification(modification: Int) : GarageItem =
        items[modification]

    private val user: User get() = store.state.user
}
