/*
 * Describes one donated item (color, count, id, name and optional preview image) and prints every
 * field for debugging.
 */
package projects.tanks.multiplatform.panel.model.donationalert.types

import alternativa.resources.types.ImageResource

class GoodsInfoData {

    var color : Int = 0

    var count : Int = 0

    var id : Long = 0L

    /**
     * Has no default, so toString throws on an instance from the empty constructor until name is
     * set.
     */
    lateinit var name : String

    /**
     * Stays null when no image is given; toString then prints the text null for it.
     */
    var preview : ImageResource? = null

    constructor()
    constructor(color: Int, count: Int, id: Long, name: String, preview: ImageResource?){
        this.color = color
        this.count = count
        this.id = id
        this.name = name
        this.preview = preview
    }
    override fun toString() : String{
        var result = "GoodsInfoData ["
        result += "color = " + color + " "
        result += "count = " + count + " "
        result += "id = " + id + " "
        result += "name = " + name + " "
        result += "preview = " + preview + " "
        result += "]"
        return result
    }
}
