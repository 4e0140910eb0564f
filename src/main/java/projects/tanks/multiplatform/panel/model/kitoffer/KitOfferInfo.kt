/*
 * Holds one kit offer for display: a price with its currency name and rounding precision, a
 * localized image and the shop item. KitOfferModelBase decodes it from the protocol buffer and
 * passes it to showOffer.
 */
package projects.tanks.multiplatform.panel.model.kitoffer

import alternativa.client.type.IGameObject
import alternativa.resources.types.LocalizedImageResource

class KitOfferInfo {
  lateinit var currencyName: String

  var currencyRoundPrecision: Int = 0

  lateinit var image: LocalizedImageResource

  var price: Double = 0.0

  lateinit var shopItem: IGameObject

  /**
	 * Default constructor
	 */
  constructor() {
  }

  /**
   * Constructor with field arguments
   */
  constructor(currencyName: String, currencyRoundPrecision: Int, image: LocalizedImageResource, price: Double, shopItem: IGameObject) {
    this.currencyName = currencyName
    this.currencyRoundPrecision = currencyRoundPrecision
    this.image = image
    this.price = price
    this.shopItem = shopItem
  }

  /**
   * This reads every lateinit field, so on an instance built with the default constructor it
   * throws UninitializedPropertyAccessException until all are set.
   */
  override fun toString(): String {
    var result = "KitOfferInfo [currencyName = " + currencyName + " "
    result += "currencyRoundPrecision = " + currencyRoundPrecision + " "
    result += "image = " + image + " "
    result += "price = " + price + " "
    result += "shopItem = " + shopItem + " "
    result += "]"
    return result
  }
}
