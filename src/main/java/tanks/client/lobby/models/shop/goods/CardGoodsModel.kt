/*
 * Card goods model that adds nothing to its generated base class.
 */
package tanks.client.lobby.models.shop.goods

import projects.tanks.multiplatform.panel.model.shop.goods.CardGoodsModelBase

class CardGoodsModel  : CardGoodsModelBase() {
}
