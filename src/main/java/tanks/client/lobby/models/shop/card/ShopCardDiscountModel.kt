/*
 * Declares an empty shop card discount model, whose behavior all comes from
 * ShopCardDiscountModelBase.
 */
package tanks.client.lobby.models.shop.card

import projects.tanks.multiplatform.panel.model.shop.card.discount.ShopCardDiscountModelBase

class ShopCardDiscountModel : ShopCardDiscountModelBase() {

}
