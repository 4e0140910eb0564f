/*
 * Holds the upgrade state of one garage item and derives level checks and upgrade prices from it.
 * create builds it from UpgradeParamsCC, turning each property entry into an
 * UpgradableItemPropertyValue ordered by the sortIndex from ItemPropertyParamsService. The start
 * price is interpolated for the current level and then discounted by a percentage.
 * canUpgradeForCrystals compares that price with the crystals of the user, read from the shared
 * store each time.
 */
package tanks.client.lobby.redux.garage.item.upgradable

import alternativa.ServiceDelegate
import com.minofen.redux.Store
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.garage.models.item.upgradeable.UpgradeParamsCC
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParams
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService
import tanks.client.lobby.redux.user.User

data class UpgradableItemParams(
    val itemPropertyParams: ItemPropertyParamsService,
    val properties: List<UpgradableItemPropertyValue>,
    val currentLevel: Int,
    val upgradeParams: UpgradeParamsData,
    val upgradeDiscount: Int
) {
    fun getParams(property: UpgradableItemPropertyValue): ItemPropertyParams {
        return itemPropertyParams.getParams(property.property)
    }

    fun getValue(property: ItemGarageProperty): UpgradableItemPropertyValue? {
        return properties.find { it.property == property }
    }

    val levelsCount: Int
        get() = upgradeParams.upgradeLevelsCount

    fun isFullUpgraded(): Boolean {
        return currentLevel == levelsCount
    }

    fun isCanUpgraded(): Boolean {
        return currentLevel < levelsCount
    }

    val startUpgradePrice: Int
        get() = applyDiscount(getStartUpgradePriceForLevelWithoutDiscount(currentLevel).toDouble(), upgradeDiscount)

    /**
     * A single level is handled apart because levelsCount - 1 would be zero. Otherwise level 0
     * gives the initial price and level levelsCount - 1 gives the final price. For example,
     * initial 103, final 403, levelsCount 4 and level 1 give 203, then (208.001 / 10 +
     * 0.01).toInt() * 10 = 200.
     */
    fun getStartUpgradePriceForLevelWithoutDiscount(level: Int): Int {
        if (levelsCount == 1) return upgradeParams.initialUpgradePrice
        // Linear interpolation between initial and final price, rounded to tens
        return ((upgradeParams.initialUpgradePrice + (upgradeParams.finalUpgradePrice - upgradeParams.initialUpgradePrice) * level / (levelsCount - 1) + 0.001 + 5) / 10 + 0.01).toInt() * 10
    }

    fun canUpgradeForCrystals(): Boolean {
        return startUpgradePrice <= user.crystals
    }

    private val user: User
        get() = store.state.user

    /**
     * A zero discount only truncates. A discount of 15 on 200 gives 200 * 85 / 100 = 170, and the
     * 0.001 stops a floating result just under a whole number from dropping one lower.
     */
    private fun applyDiscount(value: Double, discount: Int): Int {
        if (discount == 0) return value.toInt()
        return (value * (100 - discount) / 100 + 0.001).toInt()
    }

    companion object {
        fun create(
            itemPropertyParams: ItemPropertyParamsService,
            upgradeParamsCC: UpgradeParamsCC
        ): UpgradableItemParams {
            return UpgradableItemParams(
                itemPropertyParams,
                createProperties(itemPropertyParams, upgradeParamsCC),
                upgradeParamsCC.currentLevel,
                upgradeParamsCC.itemData,
                upgradeParamsCC.upgradeDiscount
            )
        }

        private fun createProperties(itemPropertyParams: ItemPropertyParamsService, upgradeParamsCC: UpgradeParamsCC): List<UpgradableItemPropertyValue> {
            val list = ArrayList<UpgradableItemPropertyValue>()
            for(params in upgradeParamsCC.itemData.properties) {
                list.add(UpgradableItemPropertyValue(itemPropertyParams, upgradeParamsCC.itemData.upgradeLevelsCount, params))
            }

            // sortBy is stable, so properties with equal sortIndex keep their incoming order.
            list.sortBy { itemPropertyParams.getParams(it.property).sortIndex }

            return list
        }

        private val store: Store<TOState> by ServiceDelegate(Store::class, null)
    }
}
