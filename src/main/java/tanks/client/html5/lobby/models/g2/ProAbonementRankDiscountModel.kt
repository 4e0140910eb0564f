/*
 * Subclasses ProAbonementRankDiscountModelBase unchanged, adding and overriding no members at all.
 */
package tanks.client.html5.lobby.models.g2

import projects.tanks.multiplatform.garage.models.item.discount.proabonement.ProAbonementRankDiscountModelBase

class ProAbonementRankDiscountModel: ProAbonementRankDiscountModelBase() {
}
