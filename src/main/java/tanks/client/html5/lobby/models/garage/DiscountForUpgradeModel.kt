/*
 * Subclasses DiscountForUpgradeModelBase unchanged, adding and overriding no members at all.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.upgradeable.discount.DiscountForUpgradeModelBase

class DiscountForUpgradeModel: DiscountForUpgradeModelBase() {
}
