package projects.tanks.multiplatform.panel.model.shop.specialkit

/**
 * A caption drawn on a kit's card: colour, font size, text and position.
 */
open class ShopKitText(var color: Int = 0, var size: Int = 0, var text: String = "", var x: Int = 0, var y: Int = 0) {
    override fun toString(): String = "ShopKitText [color = $color size = $size text = $text x = $x y = $y ]"
}
