package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes.UpgradeAggregationMode

/**
 * @property sortIndex - индекс для сортировки свойств.
 */
data class ItemPropertyParams(
        val sortIndex: Int,
        val name: String,
        val properties: List<ItemProperty>,
        val aggregationMode: UpgradeAggregationMode,
        val multiplier: Double,
        val additiveShift: Double,
        val isKernelProperty: Boolean,
        val unitName: String
)
