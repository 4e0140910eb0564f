/*
 * Exposes the premium flag from the model's init parameters through the PremiumItem interface.
 */
package tanks.client.html5.lobby.models.other.premium

import projects.tanks.multiplatform.garage.models.item.premium.PremiumItemModelBase

open class PremiumItemModel : PremiumItemModelBase(), PremiumItem {
    override val isPremiumItem: Boolean
        get() = initParam.premiumItem
}
