/*
 * Supplies a fixed, ordered list of garage item categories, each pairing an ItemViewCategoryEnum
 * value with a localized button label.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.html5.mobile.lobby.components.R

object DisplayedItemCategories {
    private val localeService: LocalizationService by ServiceDelegate()
    /**
     * The labels are read from the localization service once, while the object is initialized,
     * because the list is built in its initializer. The order runs from turrets to kits exactly as
     * written.
     */
    val categories = listOf(
            ItemViewCategory(ItemViewCategoryEnum.WEAPON, localeService.getText(R.string.garage_category_button_turrets)),
            ItemViewCategory(ItemViewCategoryEnum.ARMOR, localeService.getText(R.string.garage_category_button_hulls)),
            ItemViewCategory(ItemViewCategoryEnum.DRONE, localeService.getText(R.string.garage_category_button_drons)),
            ItemViewCategory(ItemViewCategoryEnum.RESISTANCE, localeService.getText(R.string.garage_category_button_resistance_module)),
            ItemViewCategory(ItemViewCategoryEnum.PAINT, localeService.getText(R.string.garage_category_button_paints)),
            ItemViewCategory(ItemViewCategoryEnum.INVENTORY, localeService.getText(R.string.garage_category_button_supplies)),
            ItemViewCategory(ItemViewCategoryEnum.KIT, localeService.getText(R.string.garage_category_button_kits)))
}
