/*
 * Models one garage entry as a shop Product and builds it from a GarageItemObject in create, which
 * works out buyability from depot groups, turns the relative discount timers into absolute
 * timestamps, sorts the properties and sets the currency flags. Derived values such as the
 * discounted price and full name are fixed on the instance. The rank and premium checks read the
 * current user from the shared store on every call, so they follow later state changes without
 * rebuilding the item.
 */
package tanks.client.lobby.redux.garage

import alternativa.ServiceDelegate
import alternativa.resources.types.ImageResource
import alternativa.types.currentTimeMillis

import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.item.upgradable.UpgradableItemParams
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParams
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService
import tanks.client.lobby.redux.shop.Product
import tanks.client.lobby.redux.user.User

/**
 * Equality and copy are generated from the constructor properties, so two items are equal only
 * when every field matches, including owned, mounted, count and discount.
 */
data class GarageItem
(
   override val id: Long,
   val name: String,
   val category: ItemCategoryEnum,
   val viewCategory: ItemViewCategoryEnum,
   val priceWithoutDiscount: Int,
   val isDroppableGold: Boolean,
   val description: String,
   val preview: ImageResource,
   val isPremium: Boolean,
   val owned: Boolean,
   val mountable: Boolean,
   val mounted: Boolean,
   val mountIndex: Int,
   val position: Int,
   val minRank: Int,
   val maxRank: Int,
   val discount: Discount,
   val modification: ModificationCC?,
   val properties: List<ItemProperty>,
   val upgradeableParams: UpgradableItemParams,
   val count: Int,
   val kit: Kit?,
   val countable: Boolean,
   val hasDeviceSale: Boolean,
   val devicesAvailable: Boolean,
   val devicePreview: ImageResource?,
   val relativeProperties: Map<RelativeProperties, Int>,
   val buyable: Boolean,
   val availableForAll: Boolean,
   val availableSkins: List<Long>,
   val availableShotSkins: List<Long>,
   val mountedSkin: Long?,
   val mountedShotSkin: Long?,
   val skinPreview: ImageResource?,
   val group: Int?,
   val rarity: Rarity,
   val favorite: Boolean,
   val resistanceBackgroundImg: ImageResource?,
   override val isSellingForCoin: Boolean,
   override val isSellingForCrystal: Boolean
) : Product
{
   companion object
   {
      // Only the user getter reads this store, so each availability check sees whatever state it
      // holds at that moment.
      private val store: Store<TOState>  by ServiceDelegate()

      // Fallback upgrade data with zero values and empty lists, used by create for items that
      // carry no upgradeable parameters.
      val upgradeParamsDataStub = UpgradeParamsData(0, 0, 0, 0, listOf(), 0)
      val upgradeableParamsStub = UpgradableItemParams(object : ItemPropertyParamsService {
         override fun getParams(itemGarageProperty: ItemGarageProperty): ItemPropertyParams {
             TODO()
         }
      }, listOf(), 0, upgradeParamsDataStub, 0)
      // The owned flag defaults to mounted, so a mounted item counts as owned unless the caller
      // says otherwise. An item whose group appears in depotGroups is marked not buyable even when
      // the server flag allows buying.
      fun create(itemPropertyParams: ItemPropertyParamsService, itemObject: GarageItemObject,
                 mounted: Boolean = false, owned : Boolean = mounted,
                 depotGroups: Set<Int>
      ): GarageItem
      {
         // The group number stays null unless the grouped flag is set. A null group is never in
         // depotGroups, so an ungrouped item's buyability rests only on the buyable flag. For
         // example, group 3 with depotGroups {3} gives isBuyable false.
         val groupNum = itemObject.grouped?.takeIf { it.grouped }?.group
         val isBuyable = itemObject.buyable.buyable && groupNum !in depotGroups
         // Missing properties become an empty list. The rest are sorted by their params' sortIndex
         // in ascending order.
         val properties = itemObject.properties?.properties?.map { ItemProperty(itemPropertyParams.getParams(it.property), it.value) }.orEmpty().sortedBy { it.params.sortIndex }

         // Name and description are unwrapped with !!, so a null value throws here. Count is
         // forced to 0 for items that are not owned. availableForAll defaults to true when absent,
         // and the two currency flags come from comparing currencyId with COIN and CRY.
         return GarageItem (
                 id = itemObject.id,
                 name = itemObject.description.name!!,
                 description = itemObject.description.description!!,
                 priceWithoutDiscount = itemObject.buyable.priceWithoutDiscount,
                 isDroppableGold = itemObject.isDroppableGold,
                 viewCategory = itemObject.itemViewCategory.category,
                 category = itemObject.itemCategory.category,
                 preview = itemObject.item.preview,
                 mountable = itemObject.itemCategory.category.isMountableCategory() && ! itemObject.isDistributingPaint,
                 position = itemObject.item.position,
                 minRank = itemObject.item.minRank,
                 maxRank = itemObject.item.maxRank,
                 isPremium = itemObject.isPremium,
                 discount = getDiscount(itemObject.id, itemObject.discount, isBuyable),
                 modification = itemObject.modification,
                 properties = properties,
                 upgradeableParams = itemObject.upgradeableParams?.let { UpgradableItemParams.create(itemPropertyParams, it) } ?: upgradeableParamsStub,
                 owned = owned,
                 mounted = mounted,
                 count = if (owned) itemObject.count else 0,
                 kit = itemObject.kit,
                 countable = itemObject.countable,
                 devicesAvailable = itemObject.devices?.devicesAvailable ?: false,
                 devicePreview = itemObject.devices?.preview,
                 hasDeviceSale = itemObject.devices?.sale ?: false,
                 relativeProperties = itemObject.relativeProperties?.properties.orEmpty().associate { it.property to it.value },
                 mountIndex = itemObject.mountIndex,
                 buyable = isBuyable,
                 availableForAll = itemObject.availableForAll?.availableForAll ?: true,
                 availableSkins = itemObject.availableSkins,
                 availableShotSkins = itemObject.availableShotSkins,
                 mountedSkin = itemObject.mountedSkin,
                 mountedShotSkin = itemObject.mountedShotSkin,
                 skinPreview = itemObject.skinPreview,
                 group = groupNum,
                 rarity = itemObject.rarity,
                 favorite = itemObject.favorite,
                 isSellingForCoin = itemObject.buyable.currencyId == GameCurrencyEnum.COIN,
                 isSellingForCrystal = itemObject.buyable.currencyId == GameCurrencyEnum.CRY,
                 resistanceBackgroundImg = itemObject.resistanceBackgroundImg
         )
      }
      // Only weapons, armor, paint and drones can be mounted, and create also excludes paint that
      // is being distributed.
      private fun ItemCategoryEnum.isMountableCategory(): Boolean {
         return when (this) {
             ItemCategoryEnum.WEAPON -> true
             ItemCategoryEnum.ARMOR -> true
             ItemCategoryEnum.PAINT -> true
             ItemCategoryEnum.DRONE -> true
             else -> false
         }
     }

      // Turns the server's second counters into absolute millisecond timestamps from the current
      // clock, with 0 meaning no bound. For example, timeLeftInSeconds 3600 gives now plus
      // 3,600,000.
      private fun getDiscount(selfId: Long, discount: DiscountCC, isBuyable: Boolean): Discount {
         val currentTimeMillis = currentTimeMillis()
         // A value of zero, a negative value or Int.MAX_VALUE falls outside this range and leaves
         // the end date at 0.
         val endDate = if (discount.timeLeftInSeconds in 1..<Int.MAX_VALUE) {
            currentTimeMillis + (discount.timeLeftInSeconds * 1000)
         } else {
            0L
         }

         // The start time is set only when it lies in the future. Otherwise it stays 0.
         val startDate = if (discount.timeToStartInSeconds > 0) {
            currentTimeMillis + (discount.timeToStartInSeconds * 1000)
         } else {
            0L
         }
         
         return Discount(selfId, discount.discount, endDate, startDate, isBuyable)
      }
      
   }
   
   // This is computed once, on first access. The modification suffix is appended only when the
   // item has upgradeable properties.
   val fullName: String by lazy { name + if (upgradeableParams.properties.isEmpty()) "" else modificationName }
   // A device sale counts only for items the user owns.
   val deviceSale = hasDeviceSale && owned
   // Modifications of one item share their base item's id, and an unmodified item uses its own id.
   val baseId = modification?.baseItemId ?: id
   // The small offset keeps floating point error from truncating the price one unit too low.
   val priceWithDiscount = (priceWithoutDiscount * (100.0 - discount.currentDiscount) / 100.0 + 0.001).toInt()
   // This drops any fractional part of the discount. With the price formula above, a price of 1000
   // at a 25% discount gives 750.001, which truncates to 750.
   val discountPercent: Int = discount.currentDiscount.toInt()
   
   // The unit price is multiplied by amount. For example, a price of 200 with amount 3 gives 600,
   // and passing discounted selects priceWithDiscount.
   internal fun getPrice(amount: Int, discounted: Boolean = false) = (if (discounted) priceWithDiscount else priceWithoutDiscount) * amount
   // This is empty when there is no modification. Otherwise it is the formatted index with a
   // leading space, ready to append to the name.
   val modificationName get() = modification?.let { " " + formatModificationName(it.modificationIndex) }.orEmpty()
   

   
   // The user is read from the store on each access and is not cached in the item.
   private val user: User get() = store.state.user
   
   // Both rank bounds are inclusive.
   fun isAvailableByRank(): Boolean = user.normalizedRank in minRank..maxRank
   
   // A non-premium item is always available here. A premium item needs the user to have premium.
   fun isAvailableByPremium(): Boolean = user.hasPremium || !isPremium
   
   fun isAvailable(): Boolean = isAvailableByRank() && isAvailableByPremium()

   fun isKit(): Boolean = kit != null

   // The receiver is treated as a skin. This returns true when the argument item has it mounted as
   // either its skin or its shot skin.
   fun isMountedSkin(item: GarageItem) = item.mountedSkin == id || item.mountedShotSkin == id
}
