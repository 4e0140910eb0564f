/*
 * Bundles one garage device's model data (time limits, description, item info, premium flag,
 * categories, purchase, discount, period and device properties) into a single immutable value with
 * data-class equality and copy.
 */
package tanks.client.lobby.redux.garage.item.device

import platform.multiplatform.models.commons.description.DescriptionModelCC
import platform.multiplatform.models.commons.periodtime.TimePeriodModelCC
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC
import projects.tanks.multiplatform.garage.models.item.device.property.DevicePropertiesCC
import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.temporary.TemporaryItemCC
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC

/**
 * The id and baseItemId values are separate Long fields. Only discount and deviceProperty are
 * nullable, so code reading them must handle their absence.
 */
data class GarageDeviceObject(
    val id: Long,
    val baseItemId: Long,
    val temporaryItemCC: TemporaryItemCC,
    val description: DescriptionModelCC,
    val item: ItemModelCC,
    val isPremium: Boolean,
    val itemCategory: ItemCategoryCC,
    val itemViewCategory: ItemViewCategoryCC,
    val buyable: BuyableCC,
    val discount: DiscountCC?,
    val timePeriod: TimePeriodModelCC,
    val deviceProperty: DevicePropertiesCC?,
)
