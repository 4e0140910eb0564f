/*
 * Carries one shop offer that pairs a lootbox with paint: normal and hover button images, crystal
 * and lootbox counts, and preview images for the lootbox and the paint. toString lists every field
 * in declaration order for logging.
 */
package projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit

import alternativa.resources.types.ImageResource

open class LootboxAndPaintCC {

    /**
     * All three lateinit images throw if read before assignment, which can happen after the
     * no-argument constructor; toString reads them too.
     */
    lateinit var button: ImageResource

    lateinit var buttonOver: ImageResource

    var crystalCount: /*int*/ Int = 0

    lateinit var lootBoxPreview: ImageResource

    var lootboxCount: /*int*/ Int = 0

    /**
     * The only nullable field, so an offer may lack a paint preview; toString then prints
     * "paintPreview = null".
     */
    var paintPreview: ImageResource? = null

    constructor()

    constructor(button: ImageResource, buttonOver: ImageResource, crystalCount: /*int*/ Int, lootBoxPreview: ImageResource, lootboxCount: /*int*/ Int, paintPreview: ImageResource?) {
        this.button = button
        this.buttonOver = buttonOver
        this.crystalCount = crystalCount
        this.lootBoxPreview = lootBoxPreview
        this.lootboxCount = lootboxCount
        this.paintPreview = paintPreview
    }

    override fun toString(): String {
        var str = "LootboxAndPaintCC ["
        str += "button = $button" + " "
        str += "buttonOver = $buttonOver" + " "
        str += "crystalCount = $crystalCount" + " "
        str += "lootBoxPreview = $lootBoxPreview" + " "
        str += "lootboxCount = $lootboxCount" + " "
        str += "paintPreview = $paintPreview" + " "
        str += "]"
        return str
    }
}
