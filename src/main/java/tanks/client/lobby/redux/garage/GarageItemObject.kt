/*
 * Bundles one garage item's client-side state: the server model snapshots for description,
 * pricing, discount, upgrades, devices and grouping, plus counts, skins, rarity and display flags.
 * Equality and hashing rest on id alone, so a copy made with changed fields still equals its
 * source. The generated toString, copy and componentN still cover every property.
 */
package tanks.client.lobby.redux.garage

import alternativa.resources.types.ImageResource
import platform.multiplatform.models.commons.description.DescriptionModelCC
import platform.multiplatform.models.commons.periodtime.TimePeriodModelCC
import projects.tanks.multiplatform.garage.models.AvailableForAllCC
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC
import projects.tanks.multiplatform.garage.models.item.device.ItemDevicesCC
import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC
import projects.tanks.multiplatform.garage.models.item.grouped.GroupedCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemPropertiesCC
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativePropertiesCC
import projects.tanks.multiplatform.garage.models.item.upgradeable.UpgradeParamsCC
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC

/**
 * Only resistanceBackgroundImg is a var, so it can change after construction. Because equals and
 * hashCode ignore it, changing it does not affect lookups in hash-based collections. mountIndex
 * defaults to 0 when omitted.
 */
data class GarageItemObject(
    val id: Long,
    val description: DescriptionModelCC,
    val item: ItemModelCC,
    val isPremium: Boolean,
    val itemCategory: ItemCategoryCC,
    val itemViewCategory: ItemViewCategoryCC,
    val buyable: BuyableCC,
    val availableForAll: AvailableForAllCC?,
    val discount: DiscountCC,
    val timePeriod: TimePeriodModelCC,
    val modification: ModificationCC?,
    val properties: ItemPropertiesCC?,
    val upgradeableParams: UpgradeParamsCC?,
    val devices: ItemDevicesCC?,
    val isDroppableGold: Boolean,
    val count: Int,
    val kit: Kit?,
    val countable: Boolean,
    val isCountableMustHidden: Boolean,
    val relativeProperties: RelativePropertiesCC?,
    val mountIndex: Int = 0,
    val availableSkins: List<Long>,
    val availableShotSkins: List<Long>,
    val mountedSkin: Long?,
    val mountedShotSkin: Long?,
    val skinPreview: ImageResource?,
    val grouped: GroupedCC?,
    val rarity: Rarity,
    val favorite: Boolean,
    val isDistributingPaint: Boolean,
    var resistanceBackgroundImg: ImageResource?
) {
    // Items are identified by their id alone.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes rather than using is, so null or an object of any other class
        // is never equal.
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        // This cast cannot fail, since the class check above has passed.
        other as GarageItemObject
        return id == other.id
    }

    /**
     * Hashing the same id that equals compares keeps the contract that equal items always hash
     * alike.
     */
    override fun hashCode() = id.hashCode()
}
