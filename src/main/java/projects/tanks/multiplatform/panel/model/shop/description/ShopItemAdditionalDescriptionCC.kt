/*
 * Holds the optional extra description text for a shop item. A null value prints as "null" in
 * toString.
 */
package projects.tanks.multiplatform.panel.model.shop.description

class ShopItemAdditionalDescriptionCC(
    var additionalDescription: String? = null
) {

    override fun toString(): String =
        "ShopItemAdditionalDescriptionCC " +
        "[additionalDescription = $additionalDescription " +
    "]"
}
